/*
 * Builds DialerViewModel objects from eight dependency providers held in a Dagger Factory. The
 * constructor, or create, only stores the providers and never calls them. Each later get pulls one
 * value from every provider and passes them to newInstance, which is the single place that calls
 * the DialerViewModel constructor. Nothing is resolved until get runs, so a failing provider only
 * fails there. newInstance can also be called directly when the dependencies are already built.
 */
package com.oblerex.friends.ui.dialer;

import com.oblerex.friends.data.calllog.CallLogWriter;
import com.oblerex.friends.data.contacts.SystemContactsRepository;
import com.oblerex.friends.data.db.dao.PersonDao;
import com.oblerex.friends.data.dialer.CallPlacer;
import com.oblerex.friends.data.dialer.RecentsRepository;
import com.oblerex.friends.data.repository.FavouritesRepository;
import com.oblerex.friends.data.settings.SettingsRepository;
import com.oblerex.friends.role.DialerRoleManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DialerViewModel_Factory implements Factory<DialerViewModel> {
  private final Provider<SystemContactsRepository> systemContactsRepositoryProvider;

  private final Provider<RecentsRepository> recentsRepositoryProvider;

  private final Provider<PersonDao> personDaoProvider;

  private final Provider<FavouritesRepository> favouritesRepositoryProvider;

  private final Provider<CallPlacer> callPlacerProvider;

  private final Provider<CallLogWriter> callLogWriterProvider;

  private final Provider<DialerRoleManager> dialerRoleManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public DialerViewModel_Factory(Provider<SystemContactsRepository> systemContactsRepositoryProvider,
      Provider<RecentsRepository> recentsRepositoryProvider, Provider<PersonDao> personDaoProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<CallPlacer> callPlacerProvider, Provider<CallLogWriter> callLogWriterProvider,
      Provider<DialerRoleManager> dialerRoleManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Each provider is stored as given with no null check, so a null provider only shows up as a
    // NullPointerException inside get.
    this.systemContactsRepositoryProvider = systemContactsRepositoryProvider;
    this.recentsRepositoryProvider = recentsRepositoryProvider;
    this.personDaoProvider = personDaoProvider;
    this.favouritesRepositoryProvider = favouritesRepositoryProvider;
    this.callPlacerProvider = callPlacerProvider;
    this.callLogWriterProvider = callLogWriterProvider;
    this.dialerRoleManagerProvider = dialerRoleManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public DialerViewModel get() {
    // Every provider is called exactly once per get, left to right in field order, so each new
    // view model costs eight lookups. If one lookup throws, the later providers are never called
    // and no view model is built. Whether two view models share a repository depends on how each
    // provider was bound, not on this class.
    return newInstance(systemContactsRepositoryProvider.get(), recentsRepositoryProvider.get(), personDaoProvider.get(), favouritesRepositoryProvider.get(), callPlacerProvider.get(), callLogWriterProvider.get(), dialerRoleManagerProvider.get(), settingsRepositoryProvider.get());
  }

  /**
   * This is a static entry point equal to the public constructor. It always returns a new factory,
   * so a caller that needs one shared factory must keep the result.
   */
  public static DialerViewModel_Factory create(
      Provider<SystemContactsRepository> systemContactsRepositoryProvider,
      Provider<RecentsRepository> recentsRepositoryProvider, Provider<PersonDao> personDaoProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<CallPlacer> callPlacerProvider, Provider<CallLogWriter> callLogWriterProvider,
      Provider<DialerRoleManager> dialerRoleManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DialerViewModel_Factory(systemContactsRepositoryProvider, recentsRepositoryProvider, personDaoProvider, favouritesRepositoryProvider, callPlacerProvider, callLogWriterProvider, dialerRoleManagerProvider, settingsRepositoryProvider);
  }

  public static DialerViewModel newInstance(SystemContactsRepository systemContactsRepository,
      RecentsRepository recentsRepository, PersonDao personDao,
      FavouritesRepository favouritesRepository, CallPlacer callPlacer,
      CallLogWriter callLogWriter, DialerRoleManager dialerRoleManager,
      SettingsRepository settingsRepository) {
    // The parameters line up one to one with the DialerViewModel constructor. Every call builds a
    // separate instance with no caching, so adding a dependency means touching the field, the
    // constructor, create, get and this method together.
    return new DialerViewModel(systemContactsRepository, recentsRepository, personDao, favouritesRepository, callPlacer, callLogWriter, dialerRoleManager, settingsRepository);
  }
}
