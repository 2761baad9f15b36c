/*
 * Hands Dagger the EventDao of the database the held provider supplies; provideEventDao asks
 * DatabaseModule for it and refuses a null.
 */
package com.oblerex.friends.di;

import com.oblerex.friends.data.db.FriendsDatabase;
import com.oblerex.friends.data.db.dao.EventDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideEventDaoFactory implements Factory<EventDao> {
  private final Provider<FriendsDatabase> dbProvider;

  public DatabaseModule_ProvideEventDaoFactory(Provider<FriendsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public EventDao get() {
    return provideEventDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideEventDaoFactory create(Provider<FriendsDatabase> dbProvider) {
    return new DatabaseModule_ProvideEventDaoFactory(dbProvider);
  }

  public static EventDao provideEventDao(FriendsDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.provideEventDao(db));
  }
}
