/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.people;

public final class PeopleListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PeopleListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.people.PeopleListViewModel";
}
