/*
 * Registers LogInteractionViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.timeline;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogInteractionViewModel_HiltModules {
  private LogInteractionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected LogInteractionViewModel into Hilt's view-model map under its class key, so
     * hiltViewModel() on the screen can construct it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LogInteractionViewModel.class)
    public abstract ViewModel binds(LogInteractionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a second map entry under the same class key. Here the key itself is what matters, and
     * the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LogInteractionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
