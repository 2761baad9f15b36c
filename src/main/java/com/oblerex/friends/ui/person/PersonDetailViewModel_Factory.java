/*
 * Constructs PersonDetailViewModel from eleven dependencies, each held behind a Provider until a
 * view model is actually requested. get() resolves every provider at call time and forwards the
 * values in constructor order through newInstance. create() is the static way to build the
 * factory, and newInstance builds the view model directly from values already obtained. The only
 * state is the set of provider references, fixed at construction and shared by every get() call.
 */
package com.oblerex.friends.ui.person;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.oblerex.friends.data.blocking.BlockedNumberManager;
import com.oblerex.friends.data.contacts.BondContactReconciler;
import com.oblerex.friends.data.contacts.ContactWriter;
import com.oblerex.friends.data.contacts.SystemContactsRepository;
import com.oblerex.friends.data.repository.FavouritesRepository;
import com.oblerex.friends.data.repository.PeopleRepository;
import com.oblerex.friends.data.repository.TimelineRepository;
import com.oblerex.friends.data.settings.SettingsRepository;
import com.oblerex.friends.role.DialerRoleManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PersonDetailViewModel_Factory implements Factory<PersonDetailViewModel> {
  /**
   * All eleven providers are final and assigned once in the constructor, so one factory always
   * draws from the same bindings for its whole life.
   */
  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<BondContactReconciler> bondContactReconcilerProvider;

  private final Provider<TimelineRepository> timelineRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SystemContactsRepository> systemContactsRepositoryProvider;

  private final Provider<ContactWriter> contactWriterProvider;

  private final Provider<FavouritesRepository> favouritesRepositoryProvider;

  private final Provider<BlockedNumberManager> blockedNumberManagerProvider;

  private final Provider<DialerRoleManager> dialerRoleManagerProvider;

  /**
   * The app Context provider sits just before the SavedStateHandle provider. That relative order
   * is repeated in the constructor, create(), get() and newInstance, which all list dependencies
   * identically.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The constructor stores the providers without calling any of them, so creating the factory
   * triggers no dependency setup. Nothing is resolved until get() runs.
   */
  public PersonDetailViewModel_Factory(Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<BondContactReconciler> bondContactReconcilerProvider,
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SystemContactsRepository> systemContactsRepositoryProvider,
      Provider<ContactWriter> contactWriterProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<BlockedNumberManager> blockedNumberManagerProvider,
      Provider<DialerRoleManager> dialerRoleManagerProvider, Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.bondContactReconcilerProvider = bondContactReconcilerProvider;
    this.timelineRepositoryProvider = timelineRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.systemContactsRepositoryProvider = systemContactsRepositoryProvider;
    this.contactWriterProvider = contactWriterProvider;
    this.favouritesRepositoryProvider = favouritesRepositoryProvider;
    this.blockedNumberManagerProvider = blockedNumberManagerProvider;
    this.dialerRoleManagerProvider = dialerRoleManagerProvider;
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PersonDetailViewModel get() {
    // Every call resolves all eleven providers up front, even those the view model might use only
    // later. Each provider returns what its binding's scope dictates, so repeated calls may or may
    // not share repository or manager objects. The argument order mirrors newInstance and the
    // PersonDetailViewModel constructor. Because several parameters have distinct types, a
    // misordering would fail to compile rather than silently swap values.
    return newInstance(peopleRepositoryProvider.get(), bondContactReconcilerProvider.get(), timelineRepositoryProvider.get(), settingsRepositoryProvider.get(), systemContactsRepositoryProvider.get(), contactWriterProvider.get(), favouritesRepositoryProvider.get(), blockedNumberManagerProvider.get(), dialerRoleManagerProvider.get(), appContextProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * This is the static creator, with the same parameter order as the constructor. It adds no
   * validation, so a null provider is stored and only throws a NullPointerException once get()
   * dereferences it.
   */
  public static PersonDetailViewModel_Factory create(Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<BondContactReconciler> bondContactReconcilerProvider,
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SystemContactsRepository> systemContactsRepositoryProvider,
      Provider<ContactWriter> contactWriterProvider,
      Provider<FavouritesRepository> favouritesRepositoryProvider,
      Provider<BlockedNumberManager> blockedNumberManagerProvider,
      Provider<DialerRoleManager> dialerRoleManagerProvider, Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PersonDetailViewModel_Factory(peopleRepositoryProvider, bondContactReconcilerProvider, timelineRepositoryProvider, settingsRepositoryProvider, systemContactsRepositoryProvider, contactWriterProvider, favouritesRepositoryProvider, blockedNumberManagerProvider, dialerRoleManagerProvider, appContextProvider, savedStateHandleProvider);
  }

  /**
   * This builds the view model from dependencies the caller already holds, bypassing providers
   * entirely. get() funnels through here, so constructor changes need matching edits only in this
   * method and in get().
   */
  public static PersonDetailViewModel newInstance(PeopleRepository peopleRepository,
      BondContactReconciler bondContactReconciler, TimelineRepository timelineRepository,
      SettingsRepository settingsRepository, SystemContactsRepository systemContactsRepository,
      ContactWriter contactWriter, FavouritesRepository favouritesRepository,
      BlockedNumberManager blockedNumberManager, DialerRoleManager dialerRoleManager,
      Context appContext, SavedStateHandle savedStateHandle) {
    // A new PersonDetailViewModel is returned on every call; the factory keeps no reference to it.
    return new PersonDetailViewModel(peopleRepository, bondContactReconciler, timelineRepository, settingsRepository, systemContactsRepository, contactWriter, favouritesRepository, blockedNumberManager, dialerRoleManager, appContext, savedStateHandle);
  }
}
