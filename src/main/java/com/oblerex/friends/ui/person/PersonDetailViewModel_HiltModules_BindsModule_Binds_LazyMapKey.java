/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.person;

public final class PersonDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PersonDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.person.PersonDetailViewModel";
}
