/*
 * Registers YearInReviewViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.review;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * This class has no state. The private constructor keeps it a mere container for the modules.
 */
public final class YearInReviewViewModel_HiltModules {
  private YearInReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This needs no implementation, because Dagger maps the class key to the instance built for
     * the parameter, upcast to ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(YearInReviewViewModel.class)
    public abstract ViewModel binds(YearInReviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The method always yields true. It sits under the same lazy class key as the binding, so both
     * map entries line up on one key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(YearInReviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
