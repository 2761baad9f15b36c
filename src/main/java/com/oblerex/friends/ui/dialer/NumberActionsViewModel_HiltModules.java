/*
 * Registers NumberActionsViewModel with Hilt's view-model lookup through two Dagger modules that
 * use the same class key.
 */
package com.oblerex.friends.ui.dialer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NumberActionsViewModel_HiltModules {
  private NumberActionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into a map of ViewModel bindings under its class key, so it can be found
     * by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NumberActionsViewModel.class)
    public abstract ViewModel binds(NumberActionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Records the same key in a second map; the value is always the constant true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NumberActionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
