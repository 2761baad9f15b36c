/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.review;

public final class CallAnalyticsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CallAnalyticsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.review.CallAnalyticsViewModel";
}
