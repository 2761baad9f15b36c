/*
 * Holds the key module's class-name string, which equals the bind module's string, so both map
 * entries share one key.
 */
package com.oblerex.friends.ui.review;

public final class YearInReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static YearInReviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.review.YearInReviewViewModel";
}
