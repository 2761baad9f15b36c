/*
 * Hands Dagger the FavouriteContactDao of the database the held provider supplies; provideFavouriteContactDao asks
 * DatabaseModule for it and refuses a null.
 */
package com.oblerex.friends.di;

import com.oblerex.friends.data.db.FriendsDatabase;
import com.oblerex.friends.data.db.dao.FavouriteContactDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideFavouriteContactDaoFactory implements Factory<FavouriteContactDao> {
  /**
   * Holds the provider rather than a database, so the database is resolved only when get() runs.
   */
  private final Provider<FriendsDatabase> dbProvider;

  public DatabaseModule_ProvideFavouriteContactDaoFactory(Provider<FriendsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public FavouriteContactDao get() {
    // Each call fetches the database from dbProvider and asks it for the DAO again; this factory
    // keeps no DAO.
    return provideFavouriteContactDao(dbProvider.get());
  }

  /**
   * A static entry that gives the same result as the constructor.
   */
  public static DatabaseModule_ProvideFavouriteContactDaoFactory create(Provider<FriendsDatabase> dbProvider) {
    return new DatabaseModule_ProvideFavouriteContactDaoFactory(dbProvider);
  }

  public static FavouriteContactDao provideFavouriteContactDao(FriendsDatabase db) {
    // A null from DatabaseModule.provideFavouriteContactDao becomes a NullPointerException here
    // rather than a null dependency.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.provideFavouriteContactDao(db));
  }
}
