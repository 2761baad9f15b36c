/*
 * Supplies KeyModule's Boolean map value through one shared factory, delegating to
 * KeyModule.provide(), so it always yields true.
 */
package com.oblerex.friends.ui.person;

import dagger.internal.Factory;

public final class LinkContactViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LinkContactViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LinkContactViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This class is first initialized when create() runs, so INSTANCE is built lazily and exactly
   * once.
   */
  private static final class InstanceHolder {
    static final LinkContactViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LinkContactViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
