/*
 * Registers QuickRepliesViewModel with Hilt's view-model lookup through two Dagger modules that use the same
 * class key.
 */
package com.oblerex.friends.ui.quickreplies;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The private constructor blocks instances, and the class is only an outer scope for the modules.
 */
public final class QuickRepliesViewModel_HiltModules {
  private QuickRepliesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This is abstract because Dagger only reads the mapping. The parameter's binding is widened
     * to ViewModel and stored as the map value for this class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QuickRepliesViewModel.class)
    public abstract ViewModel binds(QuickRepliesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The entry goes into a Boolean map, not the ViewModel map. Since it is always true, a lookup
     * only learns whether the class key was registered.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QuickRepliesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
