/*
 * Registers DialerViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.dialer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DialerViewModel_HiltModules {
  private DialerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DialerViewModel.class)
    public abstract ViewModel binds(DialerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DialerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
