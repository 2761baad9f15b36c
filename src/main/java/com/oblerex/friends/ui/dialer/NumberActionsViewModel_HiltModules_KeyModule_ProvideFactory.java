/*
 * Wraps KeyModule.provide as a Factory of Boolean, shared through one lazily created instance.
 */
package com.oblerex.friends.ui.dialer;

import dagger.internal.Factory;

public final class NumberActionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true into a Boolean on each call.
    return provide();
  }

  public static NumberActionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NumberActionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised on the first create call, and the JVM's class initialisation
   * guarantees INSTANCE is built only once.
   */
  private static final class InstanceHolder {
    static final NumberActionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NumberActionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
