/*
 * Registers PersonDetailViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.person;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Never instantiated. It only groups the two nested modules.
 */
public final class PersonDetailViewModel_HiltModules {
  private PersonDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * There is no body to write. Dagger builds the instance for the parameter through its injected
     * constructor and puts it, typed as ViewModel, into the map under this class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PersonDetailViewModel.class)
    public abstract ViewModel binds(PersonDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This method is static, so Dagger needs no KeyModule instance to call it. The value is always
     * true, so only the presence of the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PersonDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
