/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.incall;

public final class InCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InCallViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.incall.InCallViewModel";
}
