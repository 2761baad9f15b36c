/*
 * Creates BackupViewModel instances for Dagger. The constructor, or create, keeps providers for a
 * Context, a BackupManager, a SettingsRepository and an AutoBackupRunner. get asks each provider
 * for a value in that order and forwards the values to newInstance, which calls the
 * BackupViewModel constructor with the same argument order.
 */
package com.oblerex.friends.ui.backup;

import android.content.Context;

import com.oblerex.friends.data.backup.AutoBackupRunner;
import com.oblerex.friends.data.backup.BackupManager;
import com.oblerex.friends.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BackupManager> backupManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AutoBackupRunner> autoBackupRunnerProvider;

  public BackupViewModel_Factory(Provider<Context> contextProvider,
      Provider<BackupManager> backupManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AutoBackupRunner> autoBackupRunnerProvider) {
    this.contextProvider = contextProvider;
    this.backupManagerProvider = backupManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.autoBackupRunnerProvider = autoBackupRunnerProvider;
  }

  @Override
  public BackupViewModel get() {
    // Every call builds a new view model and queries all four providers again. An exception from
    // any provider stops construction, and no view model is returned.
    return newInstance(contextProvider.get(), backupManagerProvider.get(), settingsRepositoryProvider.get(), autoBackupRunnerProvider.get());
  }

  public static BackupViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BackupManager> backupManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AutoBackupRunner> autoBackupRunnerProvider) {
    return new BackupViewModel_Factory(contextProvider, backupManagerProvider, settingsRepositoryProvider, autoBackupRunnerProvider);
  }

  /**
   * Builds a view model from values already in hand, skipping the providers; arguments are passed
   * straight through with no null checks.
   */
  public static BackupViewModel newInstance(Context context, BackupManager backupManager,
      SettingsRepository settingsRepository, AutoBackupRunner autoBackupRunner) {
    return new BackupViewModel(context, backupManager, settingsRepository, autoBackupRunner);
  }
}
