/*
 * Holds the class-name string that serves as the lazy map key for the bind module.
 */
package com.oblerex.friends.ui.review;

public final class YearInReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static YearInReviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.review.YearInReviewViewModel";
}
