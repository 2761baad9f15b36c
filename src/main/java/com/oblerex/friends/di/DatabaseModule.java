/*
 * Provides the app's Room database, one per app, and its five DAOs, which each come straight from
 * that database.
 */
package com.oblerex.friends.di;

import android.content.Context;

import androidx.room.Room;

import com.oblerex.friends.data.db.FriendsDatabase;
import com.oblerex.friends.data.db.dao.EventDao;
import com.oblerex.friends.data.db.dao.FavouriteContactDao;
import com.oblerex.friends.data.db.dao.PersonDao;
import com.oblerex.friends.data.db.dao.PhoneNumberDao;
import com.oblerex.friends.data.db.dao.TimelineDao;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

/**
 * Installed in the application-wide component. All its providers are static, and the private
 * constructor keeps the module from being instantiated.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class DatabaseModule {
  private DatabaseModule() {
  }

  /**
   * Singleton scopes the database to the application component, so every DAO below comes from one
   * database instance.
   */
  @Provides
  @Singleton
  public static FriendsDatabase provideDatabase(@ApplicationContext Context context) {
    // Room builds from the application Context, so the database is not tied to any activity;
    // FriendsDatabase.NAME is its file name.
    return Room.databaseBuilder(context, FriendsDatabase.class, FriendsDatabase.NAME).build();
  }

  /**
   * The DAO providers are unscoped: each injection asks the shared database for its DAO again.
   */
  @Provides
  public static PersonDao providePersonDao(FriendsDatabase db) {
    return db.personDao();
  }

  @Provides
  public static PhoneNumberDao providePhoneNumberDao(FriendsDatabase db) {
    return db.phoneNumberDao();
  }

  @Provides
  public static EventDao provideEventDao(FriendsDatabase db) {
    return db.eventDao();
  }

  @Provides
  public static FavouriteContactDao provideFavouriteContactDao(FriendsDatabase db) {
    return db.favouriteContactDao();
  }

  @Provides
  public static TimelineDao provideTimelineDao(FriendsDatabase db) {
    return db.timelineDao();
  }
}
