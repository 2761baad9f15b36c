/*
 * Injects a MainActivity's CallSession and BondContactReconciler fields. injectMembers takes one
 * instance from each provider, session first, and passes it to a static setter that writes the
 * field directly.
 */
package com.oblerex.friends;

import com.oblerex.friends.data.contacts.BondContactReconciler;
import com.oblerex.friends.data.incall.CallSession;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<CallSession> callSessionProvider;

  private final Provider<BondContactReconciler> bondContactReconcilerProvider;

  public MainActivity_MembersInjector(Provider<CallSession> callSessionProvider,
      Provider<BondContactReconciler> bondContactReconcilerProvider) {
    this.callSessionProvider = callSessionProvider;
    this.bondContactReconcilerProvider = bondContactReconcilerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<CallSession> callSessionProvider,
      Provider<BondContactReconciler> bondContactReconcilerProvider) {
    return new MainActivity_MembersInjector(callSessionProvider, bondContactReconcilerProvider);
  }

  // If callSessionProvider.get() throws, the reconciler field is never assigned.
  @Override
  public void injectMembers(MainActivity instance) {
    injectCallSession(instance, callSessionProvider.get());
    injectBondContactReconciler(instance, bondContactReconcilerProvider.get());
  }

  // Plain field write with no checks, so a null argument stores null.
  public static void injectCallSession(MainActivity instance, CallSession callSession) {
    instance.callSession = callSession;
  }

  public static void injectBondContactReconciler(MainActivity instance,
      BondContactReconciler bondContactReconciler) {
    instance.bondContactReconciler = bondContactReconciler;
  }
}
