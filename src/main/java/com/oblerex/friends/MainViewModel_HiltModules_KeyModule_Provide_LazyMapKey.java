/*
 * Holds the key module's class-name string, which equals the bind module's string, so both map
 * entries share one key.
 */
package com.oblerex.friends;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.MainViewModel";
}
