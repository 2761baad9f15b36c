/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.settings.SettingsViewModel";
}
