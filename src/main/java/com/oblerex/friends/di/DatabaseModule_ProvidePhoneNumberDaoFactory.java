/*
 * Hands Dagger the PhoneNumberDao of the database the held provider supplies; providePhoneNumberDao asks
 * DatabaseModule for it and refuses a null.
 */
package com.oblerex.friends.di;

import com.oblerex.friends.data.db.FriendsDatabase;
import com.oblerex.friends.data.db.dao.PhoneNumberDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvidePhoneNumberDaoFactory implements Factory<PhoneNumberDao> {
  /**
   * The database is taken from this provider on each get() and never stored in the factory.
   */
  private final Provider<FriendsDatabase> dbProvider;

  public DatabaseModule_ProvidePhoneNumberDaoFactory(Provider<FriendsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PhoneNumberDao get() {
    // Two calls to get() ask the database twice, so whether the DAO is reused depends on what the
    // database returns.
    return providePhoneNumberDao(dbProvider.get());
  }

  public static DatabaseModule_ProvidePhoneNumberDaoFactory create(Provider<FriendsDatabase> dbProvider) {
    // Gives the same result as calling the constructor directly.
    return new DatabaseModule_ProvidePhoneNumberDaoFactory(dbProvider);
  }

  public static PhoneNumberDao providePhoneNumberDao(FriendsDatabase db) {
    // checkNotNullFromProvides throws a NullPointerException when the module's provider returns
    // null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.providePhoneNumberDao(db));
  }
}
