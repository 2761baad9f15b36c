/*
 * Registers ImportContactsViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.contacts;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ImportContactsViewModel_HiltModules {
  private ImportContactsViewModel_HiltModules() {
  }

  /**
   * A container for the two nested Dagger modules. Its private constructor keeps it from ever
   * being created.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds ImportContactsViewModel into the ViewModel map under a class key that LazyClassKey
     * gives by name.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ImportContactsViewModel.class)
    public abstract ViewModel binds(ImportContactsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds true to a boolean map under the same class key, listing the class there without an
     * instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ImportContactsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
