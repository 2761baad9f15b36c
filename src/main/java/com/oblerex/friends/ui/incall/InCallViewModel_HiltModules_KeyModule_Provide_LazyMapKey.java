/*
 * Holds the key module's class-name string, which equals the bind module's string, so both map
 * entries share one key.
 */
package com.oblerex.friends.ui.incall;

public final class InCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InCallViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.incall.InCallViewModel";
}
