/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.quickreplies;

public final class QuickRepliesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static QuickRepliesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.quickreplies.QuickRepliesViewModel";
}
