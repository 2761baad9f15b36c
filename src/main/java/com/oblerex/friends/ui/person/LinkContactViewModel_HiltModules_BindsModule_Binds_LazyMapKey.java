/*
 * The string names BindsModule's map key; keepFieldType references LinkContactViewModel's type.
 */
package com.oblerex.friends.ui.person;

public final class LinkContactViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LinkContactViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.person.LinkContactViewModel";
}
