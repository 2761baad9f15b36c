/*
 * Builds ProximityScreenLock objects for Dagger by fetching a Context from the stored provider in
 * get and handing it to newInstance, which runs the constructor.
 */
package com.oblerex.friends.data.incall;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProximityScreenLock_Factory implements Factory<ProximityScreenLock> {
  private final Provider<Context> contextProvider;

  public ProximityScreenLock_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProximityScreenLock get() {
    return newInstance(contextProvider.get());
  }

  public static ProximityScreenLock_Factory create(Provider<Context> contextProvider) {
    return new ProximityScreenLock_Factory(contextProvider);
  }

  /**
   * Lets callers that already hold a Context build the lock directly, with no provider lookup.
   */
  public static ProximityScreenLock newInstance(Context context) {
    return new ProximityScreenLock(context);
  }
}
