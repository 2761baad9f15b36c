/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.timeline;

public final class LogInteractionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LogInteractionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.timeline.LogInteractionViewModel";
}
