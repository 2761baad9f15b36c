/*
 * Holds the key module's class-name string, which equals the bind module's string, so both map
 * entries share one key.
 */
package com.oblerex.friends.ui.contacts;

public final class ContactDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ContactDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.contacts.ContactDetailViewModel";
}
