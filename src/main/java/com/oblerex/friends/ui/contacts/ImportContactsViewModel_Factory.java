/*
 * Creates ImportContactsViewModel instances for Dagger from seven collaborators: contact and
 * call-log readers, the person DAO, the people repository, photo storage, settings and call-log
 * auto sync. The providers are stored when the factory is built. get resolves each provider and
 * passes the values to newInstance, which hands them in the same order to the view model's
 * constructor.
 */
package com.oblerex.friends.ui.contacts;

import com.oblerex.friends.data.calllog.CallLogReader;
import com.oblerex.friends.data.contacts.ContactsReader;
import com.oblerex.friends.data.db.dao.PersonDao;
import com.oblerex.friends.data.photo.PhotoStorage;
import com.oblerex.friends.data.repository.CallLogAutoSync;
import com.oblerex.friends.data.repository.PeopleRepository;
import com.oblerex.friends.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImportContactsViewModel_Factory implements Factory<ImportContactsViewModel> {
  private final Provider<ContactsReader> contactsReaderProvider;

  private final Provider<CallLogReader> callLogReaderProvider;

  private final Provider<PersonDao> personDaoProvider;

  /**
   * Named repositoryProvider but typed PeopleRepository; it feeds the repository argument, which
   * is the fourth in both get and newInstance.
   */
  private final Provider<PeopleRepository> repositoryProvider;

  private final Provider<PhotoStorage> photoStorageProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<CallLogAutoSync> callLogAutoSyncProvider;

  /**
   * Stores the seven providers without calling any of them, so building the factory never
   * constructs a collaborator.
   */
  public ImportContactsViewModel_Factory(Provider<ContactsReader> contactsReaderProvider,
      Provider<CallLogReader> callLogReaderProvider, Provider<PersonDao> personDaoProvider,
      Provider<PeopleRepository> repositoryProvider, Provider<PhotoStorage> photoStorageProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CallLogAutoSync> callLogAutoSyncProvider) {
    this.contactsReaderProvider = contactsReaderProvider;
    this.callLogReaderProvider = callLogReaderProvider;
    this.personDaoProvider = personDaoProvider;
    this.repositoryProvider = repositoryProvider;
    this.photoStorageProvider = photoStorageProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.callLogAutoSyncProvider = callLogAutoSyncProvider;
  }

  @Override
  public ImportContactsViewModel get() {
    // Each call queries all seven providers in declaration order and returns a new view model. If,
    // say, the fifth provider (photo storage) throws, the first four values have already been
    // obtained but no view model is built.
    return newInstance(contactsReaderProvider.get(), callLogReaderProvider.get(), personDaoProvider.get(), repositoryProvider.get(), photoStorageProvider.get(), settingsRepositoryProvider.get(), callLogAutoSyncProvider.get());
  }

  public static ImportContactsViewModel_Factory create(
      Provider<ContactsReader> contactsReaderProvider,
      Provider<CallLogReader> callLogReaderProvider, Provider<PersonDao> personDaoProvider,
      Provider<PeopleRepository> repositoryProvider, Provider<PhotoStorage> photoStorageProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CallLogAutoSync> callLogAutoSyncProvider) {
    return new ImportContactsViewModel_Factory(contactsReaderProvider, callLogReaderProvider, personDaoProvider, repositoryProvider, photoStorageProvider, settingsRepositoryProvider, callLogAutoSyncProvider);
  }

  /**
   * Direct construction path for callers that already hold all seven values; no provider is
   * touched, and each argument reaches the constructor unchanged.
   */
  public static ImportContactsViewModel newInstance(ContactsReader contactsReader,
      CallLogReader callLogReader, PersonDao personDao, PeopleRepository repository,
      PhotoStorage photoStorage, SettingsRepository settingsRepository,
      CallLogAutoSync callLogAutoSync) {
    return new ImportContactsViewModel(contactsReader, callLogReader, personDao, repository, photoStorage, settingsRepository, callLogAutoSync);
  }
}
