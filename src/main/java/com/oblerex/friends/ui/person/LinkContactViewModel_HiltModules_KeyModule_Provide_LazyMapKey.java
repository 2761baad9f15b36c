/*
 * The string keys KeyModule's entry and must equal LinkContactViewModel's fully qualified name.
 */
package com.oblerex.friends.ui.person;

public final class LinkContactViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LinkContactViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.person.LinkContactViewModel";
}
