/*
 * Hands Dagger the app's database: provideDatabase asks DatabaseModule to build it from the
 * application Context and refuses a null.
 */
package com.oblerex.friends.di;

import android.content.Context;

import com.oblerex.friends.data.db.FriendsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideDatabaseFactory implements Factory<FriendsDatabase> {
  /**
   * The Context is read only when get() runs, not when the factory is constructed.
   */
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Caches nothing: each call fetches the Context and asks DatabaseModule to build a database
   * again.
   */
  @Override
  public FriendsDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider);
  }

  public static FriendsDatabase provideDatabase(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // instead of handing null to the graph.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.provideDatabase(context));
  }
}
