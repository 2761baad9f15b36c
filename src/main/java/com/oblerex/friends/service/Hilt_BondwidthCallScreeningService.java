/*
 * Hilt's base for BondwidthCallScreeningService (what the Hilt Gradle plugin would generate): injects the service's
 * fields from its service component at the start of onCreate.
 */
package com.oblerex.friends.service;

import android.telecom.CallScreeningService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BondwidthCallScreeningService extends CallScreeningService implements GeneratedComponentManagerHolder {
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
      ((BondwidthCallScreeningService_GeneratedInjector) this.generatedComponent()).injectBondwidthCallScreeningService(UnsafeCasts.<BondwidthCallScreeningService>unsafeCast(this));
    }
  }
}
