/*
 * Registers SaveNumberViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.contacts;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two Dagger modules that register SaveNumberViewModel by class key; it only groups them
 * and is never created.
 */
public final class SaveNumberViewModel_HiltModules {
  private SaveNumberViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into a map of ViewModel bindings, keyed by the class named in the
     * matching LazyMapKey string.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SaveNumberViewModel.class)
    public abstract ViewModel binds(SaveNumberViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds true under the same class key to a boolean map, so that map lists this view model next
     * to its binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SaveNumberViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
