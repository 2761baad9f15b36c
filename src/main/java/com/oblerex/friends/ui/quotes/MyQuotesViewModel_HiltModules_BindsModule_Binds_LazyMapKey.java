/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.quotes;

public final class MyQuotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MyQuotesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.quotes.MyQuotesViewModel";
}
