/*
 * Builds SimMemory objects for Dagger: get pulls a Context from the held provider and passes it to
 * newInstance, which calls the SimMemory constructor.
 */
package com.oblerex.friends.data.dialer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimMemory_Factory implements Factory<SimMemory> {
  private final Provider<Context> contextProvider;

  public SimMemory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SimMemory get() {
    // Returns a fresh SimMemory on every call; whether the Context is the same each time depends
    // on the provider.
    return newInstance(contextProvider.get());
  }

  public static SimMemory_Factory create(Provider<Context> contextProvider) {
    return new SimMemory_Factory(contextProvider);
  }

  public static SimMemory newInstance(Context context) {
    return new SimMemory(context);
  }
}
