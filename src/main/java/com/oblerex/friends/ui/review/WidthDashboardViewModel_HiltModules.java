/*
 * Registers WidthDashboardViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.review;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * An uninstantiable holder whose only content is the two nested Dagger modules.
 */
public final class WidthDashboardViewModel_HiltModules {
  private WidthDashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger generates the code behind this declaration. It reuses whatever it builds for the
     * parameter and exposes it as a ViewModel entry keyed by the view-model class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WidthDashboardViewModel.class)
    public abstract ViewModel binds(WidthDashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true means a lookup by this key only checks membership. The static form lets
     * Dagger call it without building the module.
     */
    @Provides
    @IntoMap
    @LazyClassKey(WidthDashboardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
