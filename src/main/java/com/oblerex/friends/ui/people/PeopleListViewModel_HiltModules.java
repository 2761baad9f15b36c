/*
 * Registers PeopleListViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.people;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Pairs two Dagger modules under PeopleListViewModel's lazy class key: BindsModule binds the
 * injected view model into a ViewModel map, and KeyModule supplies a true flag for the same key in
 * a boolean map.
 */
public final class PeopleListViewModel_HiltModules {
  private PeopleListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PeopleListViewModel.class)
    public abstract ViewModel binds(PeopleListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PeopleListViewModel.class)
    public static boolean provide() {
      // Always true; only the key's presence in the map matters.
      return true;
    }
  }
}
