/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.MainViewModel";
}
