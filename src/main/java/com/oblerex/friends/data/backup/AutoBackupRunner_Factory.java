/*
 * Builds AutoBackupRunner objects for Dagger's dependency graph. The factory holds three
 * providers, and each get() pulls a Context, a SettingsRepository and a BackupManager from them
 * and hands them to the runner's constructor. create() wraps providers into a factory, while
 * newInstance() builds a runner from values already resolved.
 */
package com.oblerex.friends.data.backup;

import android.content.Context;

import com.oblerex.friends.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutoBackupRunner_Factory implements Factory<AutoBackupRunner> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<BackupManager> backupManagerProvider;

  public AutoBackupRunner_Factory(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BackupManager> backupManagerProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.backupManagerProvider = backupManagerProvider;
  }

  /**
   * Every call builds a new runner and asks each provider again, so whether the dependencies are
   * shared depends on the providers passed in.
   */
  @Override
  public AutoBackupRunner get() {
    // Providers are read in constructor order: context, settings repository, then backup manager.
    return newInstance(contextProvider.get(), settingsRepositoryProvider.get(), backupManagerProvider.get());
  }

  public static AutoBackupRunner_Factory create(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BackupManager> backupManagerProvider) {
    return new AutoBackupRunner_Factory(contextProvider, settingsRepositoryProvider, backupManagerProvider);
  }

  /**
   * This skips the providers; callers already holding all three dependencies can construct the
   * runner directly.
   */
  public static AutoBackupRunner newInstance(Context context, SettingsRepository settingsRepository,
      BackupManager backupManager) {
    return new AutoBackupRunner(context, settingsRepository, backupManager);
  }
}
