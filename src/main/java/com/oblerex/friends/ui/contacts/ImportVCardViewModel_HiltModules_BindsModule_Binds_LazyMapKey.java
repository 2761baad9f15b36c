/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.contacts;

public final class ImportVCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ImportVCardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.contacts.ImportVCardViewModel";
}
