/*
 * Hilt's base for BondwidthInCallService (what the Hilt Gradle plugin would generate): injects the service's
 * fields from its service component at the start of onCreate.
 */
package com.oblerex.friends.service;

import android.telecom.InCallService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BondwidthInCallService extends InCallService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((BondwidthInCallService_GeneratedInjector) this.generatedComponent()).injectBondwidthInCallService(UnsafeCasts.<BondwidthInCallService>unsafeCast(this));
    }
  }
}
