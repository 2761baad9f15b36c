/*
 * Hands Dagger the TimelineDao of the database the held provider supplies; provideTimelineDao asks
 * DatabaseModule for it and refuses a null.
 */
package com.oblerex.friends.di;

import com.oblerex.friends.data.db.FriendsDatabase;
import com.oblerex.friends.data.db.dao.TimelineDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideTimelineDaoFactory implements Factory<TimelineDao> {
  private final Provider<FriendsDatabase> dbProvider;

  public DatabaseModule_ProvideTimelineDaoFactory(Provider<FriendsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public TimelineDao get() {
    return provideTimelineDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideTimelineDaoFactory create(Provider<FriendsDatabase> dbProvider) {
    return new DatabaseModule_ProvideTimelineDaoFactory(dbProvider);
  }

  public static TimelineDao provideTimelineDao(FriendsDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.provideTimelineDao(db));
  }
}
