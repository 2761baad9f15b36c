/*
 * Injects a CallActionReceiver's CallSession, CallPlacer and MissedCallNotifier fields. injectMembers
 * takes one instance from each provider, in that order, and passes it to a static setter that writes
 * the field directly.
 */
package com.oblerex.friends.service;

import com.oblerex.friends.data.dialer.CallPlacer;
import com.oblerex.friends.data.incall.CallSession;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallActionReceiver_MembersInjector implements MembersInjector<CallActionReceiver> {
  private final Provider<CallSession> callSessionProvider;

  private final Provider<CallPlacer> callPlacerProvider;

  private final Provider<MissedCallNotifier> missedCallNotifierProvider;

  public CallActionReceiver_MembersInjector(Provider<CallSession> callSessionProvider,
      Provider<CallPlacer> callPlacerProvider,
      Provider<MissedCallNotifier> missedCallNotifierProvider) {
    this.callSessionProvider = callSessionProvider;
    this.callPlacerProvider = callPlacerProvider;
    this.missedCallNotifierProvider = missedCallNotifierProvider;
  }

  public static MembersInjector<CallActionReceiver> create(
      Provider<CallSession> callSessionProvider, Provider<CallPlacer> callPlacerProvider,
      Provider<MissedCallNotifier> missedCallNotifierProvider) {
    return new CallActionReceiver_MembersInjector(callSessionProvider, callPlacerProvider,
        missedCallNotifierProvider);
  }

  @Override
  public void injectMembers(CallActionReceiver instance) {
    injectCallSession(instance, callSessionProvider.get());
    injectCallPlacer(instance, callPlacerProvider.get());
    injectMissedCallNotifier(instance, missedCallNotifierProvider.get());
  }

  public static void injectCallSession(CallActionReceiver instance, CallSession callSession) {
    instance.callSession = callSession;
  }

  public static void injectCallPlacer(CallActionReceiver instance, CallPlacer callPlacer) {
    instance.callPlacer = callPlacer;
  }

  public static void injectMissedCallNotifier(CallActionReceiver instance,
      MissedCallNotifier missedCallNotifier) {
    instance.missedCallNotifier = missedCallNotifier;
  }
}
