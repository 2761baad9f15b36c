/*
 * Supplies an already constructed BondwidthInCallService with nine collaborators, from the call
 * session to the call placer. The constructor, or create, stores one Dagger provider per
 * collaborator. injectMembers then asks each provider for a value and passes it to the matching
 * static inject method, which assigns the service's field. Because every assignment is a direct
 * field store, each target field on the service must be visible within this package. Nothing here
 * constructs the service itself; it must exist before injectMembers is called.
 */
package com.oblerex.friends.service;

import com.oblerex.friends.data.dialer.CallPlacer;
import com.oblerex.friends.data.dialer.SimMemory;
import com.oblerex.friends.data.incall.CallSession;
import com.oblerex.friends.data.incall.CallerIdentityResolver;
import com.oblerex.friends.data.incall.ProximityScreenLock;
import com.oblerex.friends.data.incall.Ringer;
import com.oblerex.friends.data.settings.SettingsRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BondwidthInCallService_MembersInjector implements MembersInjector<BondwidthInCallService> {
  /**
   * There is one provider for each field of the service. Each provider is queried again on every
   * injectMembers call, so whether two services share an instance depends on how the provider was
   * bound.
   */
  private final Provider<CallSession> callSessionProvider;

  private final Provider<CallNotifier> callNotifierProvider;

  private final Provider<MissedCallNotifier> missedCallNotifierProvider;

  private final Provider<CallerIdentityResolver> callerIdentityResolverProvider;

  private final Provider<Ringer> ringerProvider;

  private final Provider<ProximityScreenLock> proximityScreenLockProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SimMemory> simMemoryProvider;

  private final Provider<CallPlacer> callPlacerProvider;

  /**
   * Only stores the providers; no provider is queried until injectMembers runs.
   */
  public BondwidthInCallService_MembersInjector(Provider<CallSession> callSessionProvider,
      Provider<CallNotifier> callNotifierProvider,
      Provider<MissedCallNotifier> missedCallNotifierProvider,
      Provider<CallerIdentityResolver> callerIdentityResolverProvider,
      Provider<Ringer> ringerProvider, Provider<ProximityScreenLock> proximityScreenLockProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SimMemory> simMemoryProvider, Provider<CallPlacer> callPlacerProvider) {
    this.callSessionProvider = callSessionProvider;
    this.callNotifierProvider = callNotifierProvider;
    this.missedCallNotifierProvider = missedCallNotifierProvider;
    this.callerIdentityResolverProvider = callerIdentityResolverProvider;
    this.ringerProvider = ringerProvider;
    this.proximityScreenLockProvider = proximityScreenLockProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.simMemoryProvider = simMemoryProvider;
    this.callPlacerProvider = callPlacerProvider;
  }

  /**
   * Static entry point that returns the injector typed as a MembersInjector; it is equivalent to
   * calling the constructor with the same nine providers in the same order.
   */
  public static MembersInjector<BondwidthInCallService> create(
      Provider<CallSession> callSessionProvider, Provider<CallNotifier> callNotifierProvider,
      Provider<MissedCallNotifier> missedCallNotifierProvider,
      Provider<CallerIdentityResolver> callerIdentityResolverProvider,
      Provider<Ringer> ringerProvider, Provider<ProximityScreenLock> proximityScreenLockProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SimMemory> simMemoryProvider, Provider<CallPlacer> callPlacerProvider) {
    return new BondwidthInCallService_MembersInjector(callSessionProvider, callNotifierProvider, missedCallNotifierProvider, callerIdentityResolverProvider, ringerProvider, proximityScreenLockProvider, settingsRepositoryProvider, simMemoryProvider, callPlacerProvider);
  }

  @Override
  public void injectMembers(BondwidthInCallService instance) {
    // Fields are filled strictly in this order, with one provider get call each. If a provider
    // throws, the fields earlier in the list are already set and the later ones keep their
    // previous values, so a failure can leave the service partially injected.
    injectCallSession(instance, callSessionProvider.get());
    injectCallNotifier(instance, callNotifierProvider.get());
    injectMissedCallNotifier(instance, missedCallNotifierProvider.get());
    injectCallerIdentityResolver(instance, callerIdentityResolverProvider.get());
    injectRinger(instance, ringerProvider.get());
    injectProximityScreenLock(instance, proximityScreenLockProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectSimMemory(instance, simMemoryProvider.get());
    injectCallPlacer(instance, callPlacerProvider.get());
  }

  /**
   * Each static inject method is a plain field store that can also be called on its own, for
   * example to replace one collaborator without touching the others. It does no null check and
   * overwrites whatever was there.
   */
  public static void injectCallSession(BondwidthInCallService instance, CallSession callSession) {
    instance.callSession = callSession;
  }

  public static void injectCallNotifier(BondwidthInCallService instance,
      CallNotifier callNotifier) {
    instance.callNotifier = callNotifier;
  }

  public static void injectMissedCallNotifier(BondwidthInCallService instance,
      MissedCallNotifier missedCallNotifier) {
    instance.missedCallNotifier = missedCallNotifier;
  }

  public static void injectCallerIdentityResolver(BondwidthInCallService instance,
      CallerIdentityResolver callerIdentityResolver) {
    instance.callerIdentityResolver = callerIdentityResolver;
  }

  public static void injectRinger(BondwidthInCallService instance, Ringer ringer) {
    instance.ringer = ringer;
  }

  public static void injectProximityScreenLock(BondwidthInCallService instance,
      ProximityScreenLock proximityScreenLock) {
    instance.proximityScreenLock = proximityScreenLock;
  }

  public static void injectSettingsRepository(BondwidthInCallService instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectSimMemory(BondwidthInCallService instance, SimMemory simMemory) {
    instance.simMemory = simMemory;
  }

  /**
   * This is the last assignment in injectMembers, so callPlacer is set only once every earlier
   * provider has returned without throwing.
   */
  public static void injectCallPlacer(BondwidthInCallService instance, CallPlacer callPlacer) {
    instance.callPlacer = callPlacer;
  }
}
