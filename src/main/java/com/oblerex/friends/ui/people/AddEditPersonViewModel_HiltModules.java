/*
 * Registers AddEditPersonViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.people;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds two Dagger modules for one view model, both keyed by the same lazy class key: BindsModule
 * adds the injected instance to a ViewModel map, and KeyModule adds a true flag to a boolean map.
 */
public final class AddEditPersonViewModel_HiltModules {
  private AddEditPersonViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddEditPersonViewModel.class)
    public abstract ViewModel binds(AddEditPersonViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddEditPersonViewModel.class)
    public static boolean provide() {
      // The value is a constant, so only the key's presence in the map carries information.
      return true;
    }
  }
}
