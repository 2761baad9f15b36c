/*
 * Holds the key module's class-name string, which equals the bind module's string, so both map
 * entries share one key.
 */
package com.oblerex.friends.ui.onboarding;

public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OnboardingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.oblerex.friends.ui.onboarding.OnboardingViewModel";
}
