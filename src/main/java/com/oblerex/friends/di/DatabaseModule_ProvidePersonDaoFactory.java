/*
 * Hands Dagger the PersonDao of the database the held provider supplies; providePersonDao asks
 * DatabaseModule for it and refuses a null.
 */
package com.oblerex.friends.di;

import com.oblerex.friends.data.db.FriendsDatabase;
import com.oblerex.friends.data.db.dao.PersonDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvidePersonDaoFactory implements Factory<PersonDao> {
  private final Provider<FriendsDatabase> dbProvider;

  public DatabaseModule_ProvidePersonDaoFactory(Provider<FriendsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PersonDao get() {
    return providePersonDao(dbProvider.get());
  }

  public static DatabaseModule_ProvidePersonDaoFactory create(Provider<FriendsDatabase> dbProvider) {
    return new DatabaseModule_ProvidePersonDaoFactory(dbProvider);
  }

  public static PersonDao providePersonDao(FriendsDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.providePersonDao(db));
  }
}
