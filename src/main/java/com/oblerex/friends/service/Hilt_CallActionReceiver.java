/*
 * Hilt's base for CallActionReceiver (what the Hilt Gradle plugin would generate): the first
 * onReceive injects the receiver's fields from the application's root component.
 */
package com.oblerex.friends.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CallActionReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((CallActionReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectCallActionReceiver(UnsafeCasts.<CallActionReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
