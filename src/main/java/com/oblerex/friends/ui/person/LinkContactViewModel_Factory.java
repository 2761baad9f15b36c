/*
 * Creates LinkContactViewModel instances from five dependencies: a SavedStateHandle, a contacts
 * reader, the people repository, a person DAO and a contact reconciler. Each dependency is held
 * behind a Provider. get() resolves all five providers on every call and forwards them through
 * newInstance to the constructor. create() assembles the factory from providers, and newInstance
 * builds the view model from values already in hand.
 */
package com.oblerex.friends.ui.person;

import androidx.lifecycle.SavedStateHandle;

import com.oblerex.friends.data.contacts.BondContactReconciler;
import com.oblerex.friends.data.contacts.ContactsReader;
import com.oblerex.friends.data.db.dao.PersonDao;
import com.oblerex.friends.data.repository.PeopleRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LinkContactViewModel_Factory implements Factory<LinkContactViewModel> {
  /**
   * The saved-state handle is fetched like any other dependency. A view model gets whatever handle
   * this provider returns at the moment it is created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ContactsReader> contactsReaderProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<PersonDao> personDaoProvider;

  private final Provider<BondContactReconciler> reconcilerProvider;

  public LinkContactViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ContactsReader> contactsReaderProvider,
      Provider<PeopleRepository> peopleRepositoryProvider, Provider<PersonDao> personDaoProvider,
      Provider<BondContactReconciler> reconcilerProvider) {
    // The constructor only stores the providers; none is called, so building the factory resolves
    // no dependency.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contactsReaderProvider = contactsReaderProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.personDaoProvider = personDaoProvider;
    this.reconcilerProvider = reconcilerProvider;
  }

  @Override
  public LinkContactViewModel get() {
    // Providers are queried in newInstance's parameter order (handle, reader, repository, DAO,
    // reconciler). Each call yields a new LinkContactViewModel.
    return newInstance(savedStateHandleProvider.get(), contactsReaderProvider.get(), peopleRepositoryProvider.get(), personDaoProvider.get(), reconcilerProvider.get());
  }

  public static LinkContactViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ContactsReader> contactsReaderProvider,
      Provider<PeopleRepository> peopleRepositoryProvider, Provider<PersonDao> personDaoProvider,
      Provider<BondContactReconciler> reconcilerProvider) {
    // This performs the same wiring as the constructor with no extra checks; a null provider
    // surfaces only later, in get().
    return new LinkContactViewModel_Factory(savedStateHandleProvider, contactsReaderProvider, peopleRepositoryProvider, personDaoProvider, reconcilerProvider);
  }

  /**
   * This is the direct construction path that get() also uses. The parameter order must match
   * LinkContactViewModel's constructor exactly.
   */
  public static LinkContactViewModel newInstance(SavedStateHandle savedStateHandle,
      ContactsReader contactsReader, PeopleRepository peopleRepository, PersonDao personDao,
      BondContactReconciler reconciler) {
    return new LinkContactViewModel(savedStateHandle, contactsReader, peopleRepository, personDao, reconciler);
  }
}
