/*
 * Registers LinkContactViewModel in two class-keyed Dagger maps: one maps its class to the view
 * model as a ViewModel, the other to a Boolean flag.
 */
package com.oblerex.friends.ui.person;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LinkContactViewModel_HiltModules {
  /**
   * The private constructor prevents instantiation; the outer class only groups the two modules.
   */
  private LinkContactViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LinkContactViewModel.class)
    public abstract ViewModel binds(LinkContactViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LinkContactViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
