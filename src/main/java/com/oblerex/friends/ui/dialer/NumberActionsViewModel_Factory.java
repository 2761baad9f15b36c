/*
 * Creates NumberActionsViewModel objects from three providers: a blocked-number manager, the
 * dialer role manager and a contacts reader. The providers are stored at construction and only
 * queried in get. get passes one value from each provider to newInstance, the sole caller of the
 * view model constructor.
 */
package com.oblerex.friends.ui.dialer;

import com.oblerex.friends.data.blocking.BlockedNumberManager;
import com.oblerex.friends.data.contacts.ContactsReader;
import com.oblerex.friends.role.DialerRoleManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NumberActionsViewModel_Factory implements Factory<NumberActionsViewModel> {
  private final Provider<BlockedNumberManager> blockedNumberManagerProvider;

  private final Provider<DialerRoleManager> dialerRoleManagerProvider;

  private final Provider<ContactsReader> contactsReaderProvider;

  public NumberActionsViewModel_Factory(
      Provider<BlockedNumberManager> blockedNumberManagerProvider,
      Provider<DialerRoleManager> dialerRoleManagerProvider,
      Provider<ContactsReader> contactsReaderProvider) {
    this.blockedNumberManagerProvider = blockedNumberManagerProvider;
    this.dialerRoleManagerProvider = dialerRoleManagerProvider;
    this.contactsReaderProvider = contactsReaderProvider;
  }

  @Override
  public NumberActionsViewModel get() {
    // Each get resolves all three providers afresh, in field order, and returns a new view model.
    // A throw from an earlier provider skips the later ones.
    return newInstance(blockedNumberManagerProvider.get(), dialerRoleManagerProvider.get(), contactsReaderProvider.get());
  }

  public static NumberActionsViewModel_Factory create(
      Provider<BlockedNumberManager> blockedNumberManagerProvider,
      Provider<DialerRoleManager> dialerRoleManagerProvider,
      Provider<ContactsReader> contactsReaderProvider) {
    // Returns a new factory on every call; no instance is shared.
    return new NumberActionsViewModel_Factory(blockedNumberManagerProvider, dialerRoleManagerProvider, contactsReaderProvider);
  }

  public static NumberActionsViewModel newInstance(BlockedNumberManager blockedNumberManager,
      DialerRoleManager dialerRoleManager, ContactsReader contactsReader) {
    // Usable without providers when the three dependencies are already at hand.
    return new NumberActionsViewModel(blockedNumberManager, dialerRoleManager, contactsReader);
  }
}
