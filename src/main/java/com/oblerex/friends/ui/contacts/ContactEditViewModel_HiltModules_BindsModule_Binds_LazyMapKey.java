/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.contacts;

public final class ContactEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ContactEditViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.contacts.ContactEditViewModel";
}
