/*
 * Builds PeopleListViewModel instances for dependency injection by holding one Provider per
 * constructor dependency and resolving them only when a view model is requested. Each get() call
 * pulls a value from all six providers and hands them to newInstance, which calls the constructor.
 * create() is the static way to wire providers into a factory. newInstance lets code that already
 * holds the dependencies build the view model without any providers. The factory keeps no state
 * beyond the six final provider references.
 */
package com.oblerex.friends.ui.people;

import android.content.Context;

import com.oblerex.friends.data.contacts.BondContactReconciler;
import com.oblerex.friends.data.repository.PeopleRepository;
import com.oblerex.friends.data.repository.TimelineRepository;
import com.oblerex.friends.data.settings.SettingsRepository;
import com.oblerex.friends.domain.quotes.QuoteRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PeopleListViewModel_Factory implements Factory<PeopleListViewModel> {
  /**
   * The factory stores providers rather than their values, so each dependency is resolved at get()
   * time, once for every view model created.
   */
  private final Provider<PeopleRepository> repositoryProvider;

  private final Provider<TimelineRepository> timelineRepositoryProvider;

  private final Provider<BondContactReconciler> bondContactReconcilerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<QuoteRepository> quoteRepositoryProvider;

  /**
   * Which Context the view model receives depends entirely on the binding behind this provider;
   * the factory passes the value on unchanged.
   */
  private final Provider<Context> appContextProvider;

  public PeopleListViewModel_Factory(Provider<PeopleRepository> repositoryProvider,
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<BondContactReconciler> bondContactReconcilerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<QuoteRepository> quoteRepositoryProvider, Provider<Context> appContextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.timelineRepositoryProvider = timelineRepositoryProvider;
    this.bondContactReconcilerProvider = bondContactReconcilerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.quoteRepositoryProvider = quoteRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PeopleListViewModel get() {
    // Every call asks each provider again, so whether two view models share a repository is
    // decided by the providers' own scoping, not by this factory. Arguments follow the
    // constructor's parameter order.
    return newInstance(repositoryProvider.get(), timelineRepositoryProvider.get(), bondContactReconcilerProvider.get(), settingsRepositoryProvider.get(), quoteRepositoryProvider.get(), appContextProvider.get());
  }

  public static PeopleListViewModel_Factory create(Provider<PeopleRepository> repositoryProvider,
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<BondContactReconciler> bondContactReconcilerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<QuoteRepository> quoteRepositoryProvider, Provider<Context> appContextProvider) {
    // No null checks are made here. A null provider is stored as is and only fails with a
    // NullPointerException when get() calls it.
    return new PeopleListViewModel_Factory(repositoryProvider, timelineRepositoryProvider, bondContactReconcilerProvider, settingsRepositoryProvider, quoteRepositoryProvider, appContextProvider);
  }

  /**
   * All construction goes through this one method, including get(), so a change to the
   * constructor's signature only has to be matched here and in get().
   */
  public static PeopleListViewModel newInstance(PeopleRepository repository,
      TimelineRepository timelineRepository, BondContactReconciler bondContactReconciler,
      SettingsRepository settingsRepository, QuoteRepository quoteRepository, Context appContext) {
    return new PeopleListViewModel(repository, timelineRepository, bondContactReconciler, settingsRepository, quoteRepository, appContext);
  }
}
