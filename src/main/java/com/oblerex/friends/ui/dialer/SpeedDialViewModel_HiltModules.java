/*
 * Registers SpeedDialViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.dialer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Only a container for the two modules; the private constructor prevents instances.
 */
public final class SpeedDialViewModel_HiltModules {
  private SpeedDialViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds SpeedDialViewModel to the multibound ViewModel map under its lazy class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SpeedDialViewModel.class)
    public abstract ViewModel binds(SpeedDialViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes true under the same class key, a second map entry marking that
     * SpeedDialViewModel has a binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SpeedDialViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
