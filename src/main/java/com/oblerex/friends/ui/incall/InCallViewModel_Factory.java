/*
 * Builds InCallViewModel objects from eleven providers: the call session, DAOs for phone numbers,
 * persons and the timeline, caller identity resolution, number blocking, settings, ringing,
 * proximity screen locking, call placement and SIM memory. The factory holds providers, not
 * values. Construction only stores them; each get resolves all eleven once and forwards them to
 * newInstance, the one place the InCallViewModel constructor is called. As a result, a provider
 * that is costly or failing affects every get, not the building of the factory.
 */
package com.oblerex.friends.ui.incall;

import com.oblerex.friends.data.blocking.BlockedNumberManager;
import com.oblerex.friends.data.db.dao.PersonDao;
import com.oblerex.friends.data.db.dao.PhoneNumberDao;
import com.oblerex.friends.data.db.dao.TimelineDao;
import com.oblerex.friends.data.dialer.CallPlacer;
import com.oblerex.friends.data.dialer.SimMemory;
import com.oblerex.friends.data.incall.CallSession;
import com.oblerex.friends.data.incall.CallerIdentityResolver;
import com.oblerex.friends.data.incall.ProximityScreenLock;
import com.oblerex.friends.data.incall.Ringer;
import com.oblerex.friends.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InCallViewModel_Factory implements Factory<InCallViewModel> {
  /**
   * The provider fields are final and never replaced, so a given factory always draws from the
   * same sources.
   */
  private final Provider<CallSession> callSessionProvider;

  private final Provider<PhoneNumberDao> phoneNumberDaoProvider;

  private final Provider<PersonDao> personDaoProvider;

  private final Provider<TimelineDao> timelineDaoProvider;

  private final Provider<CallerIdentityResolver> callerIdentityResolverProvider;

  private final Provider<BlockedNumberManager> blockedNumberManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<Ringer> ringerProvider;

  private final Provider<ProximityScreenLock> proximityScreenLockProvider;

  private final Provider<CallPlacer> callPlacerProvider;

  private final Provider<SimMemory> simMemoryProvider;

  public InCallViewModel_Factory(Provider<CallSession> callSessionProvider,
      Provider<PhoneNumberDao> phoneNumberDaoProvider, Provider<PersonDao> personDaoProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<CallerIdentityResolver> callerIdentityResolverProvider,
      Provider<BlockedNumberManager> blockedNumberManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Ringer> ringerProvider,
      Provider<ProximityScreenLock> proximityScreenLockProvider,
      Provider<CallPlacer> callPlacerProvider, Provider<SimMemory> simMemoryProvider) {
    // Providers are kept as given with no null checks; a null one only fails when get calls it.
    this.callSessionProvider = callSessionProvider;
    this.phoneNumberDaoProvider = phoneNumberDaoProvider;
    this.personDaoProvider = personDaoProvider;
    this.timelineDaoProvider = timelineDaoProvider;
    this.callerIdentityResolverProvider = callerIdentityResolverProvider;
    this.blockedNumberManagerProvider = blockedNumberManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.ringerProvider = ringerProvider;
    this.proximityScreenLockProvider = proximityScreenLockProvider;
    this.callPlacerProvider = callPlacerProvider;
    this.simMemoryProvider = simMemoryProvider;
  }

  @Override
  public InCallViewModel get() {
    // Makes eleven provider lookups per call, evaluated left to right in argument order. If one
    // throws, the later providers are never called and no view model is built. Each call returns a
    // distinct InCallViewModel.
    return newInstance(callSessionProvider.get(), phoneNumberDaoProvider.get(), personDaoProvider.get(), timelineDaoProvider.get(), callerIdentityResolverProvider.get(), blockedNumberManagerProvider.get(), settingsRepositoryProvider.get(), ringerProvider.get(), proximityScreenLockProvider.get(), callPlacerProvider.get(), simMemoryProvider.get());
  }

  public static InCallViewModel_Factory create(Provider<CallSession> callSessionProvider,
      Provider<PhoneNumberDao> phoneNumberDaoProvider, Provider<PersonDao> personDaoProvider,
      Provider<TimelineDao> timelineDaoProvider,
      Provider<CallerIdentityResolver> callerIdentityResolverProvider,
      Provider<BlockedNumberManager> blockedNumberManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Ringer> ringerProvider,
      Provider<ProximityScreenLock> proximityScreenLockProvider,
      Provider<CallPlacer> callPlacerProvider, Provider<SimMemory> simMemoryProvider) {
    // Equivalent to the constructor; each call yields a distinct factory.
    return new InCallViewModel_Factory(callSessionProvider, phoneNumberDaoProvider, personDaoProvider, timelineDaoProvider, callerIdentityResolverProvider, blockedNumberManagerProvider, settingsRepositoryProvider, ringerProvider, proximityScreenLockProvider, callPlacerProvider, simMemoryProvider);
  }

  public static InCallViewModel newInstance(CallSession callSession, PhoneNumberDao phoneNumberDao,
      PersonDao personDao, TimelineDao timelineDao,
      CallerIdentityResolver callerIdentityResolver, BlockedNumberManager blockedNumberManager,
      SettingsRepository settingsRepository, Ringer ringer,
      ProximityScreenLock proximityScreenLock, CallPlacer callPlacer, SimMemory simMemory) {
    // The parameters mirror InCallViewModel's constructor one to one. Adding a dependency means
    // adding a field, a parameter in the constructor and in create, and an argument both in get
    // and here.
    return new InCallViewModel(callSession, phoneNumberDao, personDao, timelineDao, callerIdentityResolver, blockedNumberManager, settingsRepository, ringer, proximityScreenLock, callPlacer, simMemory);
  }
}
