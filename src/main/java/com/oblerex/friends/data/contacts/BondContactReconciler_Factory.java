/*
 * Supplies BondContactReconciler objects to Dagger. Four providers are kept, and get() resolves a
 * Context, a ContactsReader, a PersonDao and a FavouriteContactDao before handing them to the
 * reconciler's constructor. create() builds the factory from providers, while newInstance()
 * constructs a reconciler from values already in hand.
 */
package com.oblerex.friends.data.contacts;

import android.content.Context;

import com.oblerex.friends.data.db.dao.FavouriteContactDao;
import com.oblerex.friends.data.db.dao.PersonDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BondContactReconciler_Factory implements Factory<BondContactReconciler> {
  private final Provider<Context> contextProvider;

  private final Provider<ContactsReader> readerProvider;

  private final Provider<PersonDao> personDaoProvider;

  private final Provider<FavouriteContactDao> favouriteDaoProvider;

  public BondContactReconciler_Factory(Provider<Context> contextProvider,
      Provider<ContactsReader> readerProvider, Provider<PersonDao> personDaoProvider,
      Provider<FavouriteContactDao> favouriteDaoProvider) {
    this.contextProvider = contextProvider;
    this.readerProvider = readerProvider;
    this.personDaoProvider = personDaoProvider;
    this.favouriteDaoProvider = favouriteDaoProvider;
  }

  /**
   * A new reconciler is built on every call, and the four providers are read left to right in
   * constructor parameter order.
   */
  @Override
  public BondContactReconciler get() {
    return newInstance(contextProvider.get(), readerProvider.get(), personDaoProvider.get(), favouriteDaoProvider.get());
  }

  public static BondContactReconciler_Factory create(Provider<Context> contextProvider,
      Provider<ContactsReader> readerProvider, Provider<PersonDao> personDaoProvider,
      Provider<FavouriteContactDao> favouriteDaoProvider) {
    return new BondContactReconciler_Factory(contextProvider, readerProvider, personDaoProvider, favouriteDaoProvider);
  }

  /**
   * The argument order must match BondContactReconciler's constructor, since get() forwards the
   * provider values positionally.
   */
  public static BondContactReconciler newInstance(Context context, ContactsReader reader,
      PersonDao personDao, FavouriteContactDao favouriteDao) {
    return new BondContactReconciler(context, reader, personDao, favouriteDao);
  }
}
