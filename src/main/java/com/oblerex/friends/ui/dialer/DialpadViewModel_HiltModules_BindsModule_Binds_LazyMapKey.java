/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.dialer;

public final class DialpadViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DialpadViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.dialer.DialpadViewModel";
}
