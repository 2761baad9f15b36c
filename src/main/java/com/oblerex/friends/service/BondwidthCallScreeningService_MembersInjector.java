/*
 * Fills the settingsRepository field of an existing BondwidthCallScreeningService: injectMembers
 * fetches a SettingsRepository from the provider and hands it to injectSettingsRepository, which
 * assigns it.
 */
package com.oblerex.friends.service;

import com.oblerex.friends.data.settings.SettingsRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BondwidthCallScreeningService_MembersInjector implements MembersInjector<BondwidthCallScreeningService> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public BondwidthCallScreeningService_MembersInjector(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<BondwidthCallScreeningService> create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new BondwidthCallScreeningService_MembersInjector(settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(BondwidthCallScreeningService instance) {
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so settingsRepository must not be private for this same-package
   * class to compile; a null argument is stored as is, and any earlier value is replaced.
   */
  public static void injectSettingsRepository(BondwidthCallScreeningService instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
