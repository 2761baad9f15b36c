/*
 * Fills five fields of a FriendsApplication from Dagger providers. The constructor or create
 * stores one provider per dependency, and injectMembers asks each provider for an instance and
 * hands it to a static setter that assigns the field directly. The setters are public and static,
 * so other code can set a single field without going through a provider.
 */
package com.oblerex.friends;

import com.oblerex.friends.data.calllog.CallLogChangeObserver;
import com.oblerex.friends.data.contacts.BondContactReconciler;
import com.oblerex.friends.data.repository.CallLogAutoSync;
import com.oblerex.friends.data.settings.SettingsRepository;
import com.oblerex.friends.widget.WidgetRefreshObserver;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FriendsApplication_MembersInjector implements MembersInjector<FriendsApplication> {
  // One provider per field. Each is asked again on every injectMembers call, so whether two calls
  // receive the same object depends on how the binding is scoped, not on this class.
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<WidgetRefreshObserver> widgetRefreshObserverProvider;

  private final Provider<CallLogAutoSync> callLogAutoSyncProvider;

  private final Provider<CallLogChangeObserver> callLogChangeObserverProvider;

  private final Provider<BondContactReconciler> bondContactReconcilerProvider;

  public FriendsApplication_MembersInjector(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WidgetRefreshObserver> widgetRefreshObserverProvider,
      Provider<CallLogAutoSync> callLogAutoSyncProvider,
      Provider<CallLogChangeObserver> callLogChangeObserverProvider,
      Provider<BondContactReconciler> bondContactReconcilerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.widgetRefreshObserverProvider = widgetRefreshObserverProvider;
    this.callLogAutoSyncProvider = callLogAutoSyncProvider;
    this.callLogChangeObserverProvider = callLogChangeObserverProvider;
    this.bondContactReconcilerProvider = bondContactReconcilerProvider;
  }

  public static MembersInjector<FriendsApplication> create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WidgetRefreshObserver> widgetRefreshObserverProvider,
      Provider<CallLogAutoSync> callLogAutoSyncProvider,
      Provider<CallLogChangeObserver> callLogChangeObserverProvider,
      Provider<BondContactReconciler> bondContactReconcilerProvider) {
    return new FriendsApplication_MembersInjector(settingsRepositoryProvider, widgetRefreshObserverProvider, callLogAutoSyncProvider, callLogChangeObserverProvider, bondContactReconcilerProvider);
  }

  // Fetches and assigns in a fixed order, settings first and the reconciler last. If a provider's
  // get throws, the fields before it are already set and the later ones keep their old values.
  @Override
  public void injectMembers(FriendsApplication instance) {
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectWidgetRefreshObserver(instance, widgetRefreshObserverProvider.get());
    injectCallLogAutoSync(instance, callLogAutoSyncProvider.get());
    injectCallLogChangeObserver(instance, callLogChangeObserverProvider.get());
    injectBondContactReconciler(instance, bondContactReconcilerProvider.get());
  }

  // Writes the field with no null check, so passing null leaves it null. The field must be visible
  // from this package for the direct assignment to compile; the four setters below follow the same
  // pattern.
  public static void injectSettingsRepository(FriendsApplication instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectWidgetRefreshObserver(FriendsApplication instance,
      WidgetRefreshObserver widgetRefreshObserver) {
    instance.widgetRefreshObserver = widgetRefreshObserver;
  }

  public static void injectCallLogAutoSync(FriendsApplication instance,
      CallLogAutoSync callLogAutoSync) {
    instance.callLogAutoSync = callLogAutoSync;
  }

  public static void injectCallLogChangeObserver(FriendsApplication instance,
      CallLogChangeObserver callLogChangeObserver) {
    instance.callLogChangeObserver = callLogChangeObserver;
  }

  public static void injectBondContactReconciler(FriendsApplication instance,
      BondContactReconciler bondContactReconciler) {
    instance.bondContactReconciler = bondContactReconciler;
  }
}
