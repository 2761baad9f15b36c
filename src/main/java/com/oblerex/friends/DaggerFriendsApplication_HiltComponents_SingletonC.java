/*
 * Wires the app's object graph with Dagger and Hilt. A root component built from an
 * ApplicationContextModule holds one memoized provider per app-wide object. Nested components for
 * retained activity state, activities, fragments, views, ViewModels and services are created on
 * demand by small builders, and each keeps references to every enclosing component. A request goes
 * from a builder call to a component constructor, then into a SwitchingProvider whose integer id
 * picks which constructor to run, and that constructor pulls its arguments back up from the root.
 * App-wide objects are shared because the root wraps each provider in DoubleCheck, while ViewModel
 * providers and DAO accessors are not cached at this level. Every provider field must be assigned
 * before its first get(), and each constructor ensures this by calling its initialize methods.
 */
package com.oblerex.friends;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.oblerex.friends.data.backup.AutoBackupRunner;
import com.oblerex.friends.data.backup.BackupManager;
import com.oblerex.friends.data.blocking.BlockedNumberManager;
import com.oblerex.friends.data.calllog.CallLogChangeObserver;
import com.oblerex.friends.data.calllog.CallLogReader;
import com.oblerex.friends.data.calllog.CallLogWriter;
import com.oblerex.friends.data.contacts.BondContactReconciler;
import com.oblerex.friends.data.contacts.ContactPhotoProcessor;
import com.oblerex.friends.data.contacts.ContactTracker;
import com.oblerex.friends.data.contacts.ContactWriter;
import com.oblerex.friends.data.contacts.ContactsReader;
import com.oblerex.friends.data.contacts.SystemContactsRepository;
import com.oblerex.friends.data.contacts.VCardImporter;
import com.oblerex.friends.data.db.FriendsDatabase;
import com.oblerex.friends.data.db.dao.EventDao;
import com.oblerex.friends.data.db.dao.FavouriteContactDao;
import com.oblerex.friends.data.db.dao.PersonDao;
import com.oblerex.friends.data.db.dao.PhoneNumberDao;
import com.oblerex.friends.data.db.dao.TimelineDao;
import com.oblerex.friends.data.dialer.CallPlacer;
import com.oblerex.friends.data.dialer.RecentsRepository;
import com.oblerex.friends.data.dialer.SimMemory;
import com.oblerex.friends.data.incall.CallSession;
import com.oblerex.friends.data.incall.CallerIdentityResolver;
import com.oblerex.friends.data.incall.ProximityScreenLock;
import com.oblerex.friends.data.incall.Ringer;
import com.oblerex.friends.data.photo.PhotoStorage;
import com.oblerex.friends.data.repository.CallLogAutoSync;
import com.oblerex.friends.data.repository.CallLogRepository;
import com.oblerex.friends.data.repository.FavouritesRepository;
import com.oblerex.friends.data.repository.PeopleRepository;
import com.oblerex.friends.data.repository.TimelineRepository;
import com.oblerex.friends.data.settings.SettingsRepository;
import com.oblerex.friends.di.DatabaseModule_ProvideDatabaseFactory;
import com.oblerex.friends.di.DatabaseModule_ProvideEventDaoFactory;
import com.oblerex.friends.di.DatabaseModule_ProvideFavouriteContactDaoFactory;
import com.oblerex.friends.di.DatabaseModule_ProvidePersonDaoFactory;
import com.oblerex.friends.di.DatabaseModule_ProvidePhoneNumberDaoFactory;
import com.oblerex.friends.di.DatabaseModule_ProvideTimelineDaoFactory;
import com.oblerex.friends.domain.quotes.QuoteRepository;
import com.oblerex.friends.role.DialerRoleManager;
import com.oblerex.friends.service.BondwidthCallScreeningService;
import com.oblerex.friends.service.BondwidthCallScreeningService_MembersInjector;
import com.oblerex.friends.service.BondwidthInCallService;
import com.oblerex.friends.service.BondwidthInCallService_MembersInjector;
import com.oblerex.friends.service.CallActionReceiver;
import com.oblerex.friends.service.CallActionReceiver_MembersInjector;
import com.oblerex.friends.service.CallNotifier;
import com.oblerex.friends.service.MissedCallNotifier;
import com.oblerex.friends.ui.backup.BackupViewModel;
import com.oblerex.friends.ui.backup.BackupViewModel_HiltModules;
import com.oblerex.friends.ui.backup.BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.backup.BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.contacts.ContactDetailViewModel;
import com.oblerex.friends.ui.contacts.ContactDetailViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ContactDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.contacts.ContactDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.contacts.ContactEditViewModel;
import com.oblerex.friends.ui.contacts.ContactEditViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ContactEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.contacts.ContactEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.contacts.ContactsBrowserViewModel;
import com.oblerex.friends.ui.contacts.ContactsBrowserViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ContactsBrowserViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.contacts.ContactsBrowserViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.contacts.ImportContactsViewModel;
import com.oblerex.friends.ui.contacts.ImportContactsViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ImportContactsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.contacts.ImportContactsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.contacts.ImportVCardViewModel;
import com.oblerex.friends.ui.contacts.ImportVCardViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ImportVCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.contacts.ImportVCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.contacts.MergeDuplicatesViewModel;
import com.oblerex.friends.ui.contacts.MergeDuplicatesViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.MergeDuplicatesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.contacts.MergeDuplicatesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.contacts.SaveNumberViewModel;
import com.oblerex.friends.ui.contacts.SaveNumberViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.SaveNumberViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.contacts.SaveNumberViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.dialer.CallHistoryViewModel;
import com.oblerex.friends.ui.dialer.CallHistoryViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.CallHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.dialer.CallHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.dialer.DialerViewModel;
import com.oblerex.friends.ui.dialer.DialerViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.DialerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.dialer.DialerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.dialer.DialpadViewModel;
import com.oblerex.friends.ui.dialer.DialpadViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.DialpadViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.dialer.DialpadViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.dialer.NumberActionsViewModel;
import com.oblerex.friends.ui.dialer.NumberActionsViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.NumberActionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.dialer.NumberActionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.dialer.SpeedDialViewModel;
import com.oblerex.friends.ui.dialer.SpeedDialViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.SpeedDialViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.dialer.SpeedDialViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.incall.InCallActivity;
import com.oblerex.friends.ui.incall.InCallViewModel;
import com.oblerex.friends.ui.incall.InCallViewModel_HiltModules;
import com.oblerex.friends.ui.incall.InCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.incall.InCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.onboarding.OnboardingViewModel;
import com.oblerex.friends.ui.onboarding.OnboardingViewModel_HiltModules;
import com.oblerex.friends.ui.onboarding.OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.onboarding.OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.people.AddEditPersonViewModel;
import com.oblerex.friends.ui.people.AddEditPersonViewModel_HiltModules;
import com.oblerex.friends.ui.people.AddEditPersonViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.people.AddEditPersonViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.people.PeopleListViewModel;
import com.oblerex.friends.ui.people.PeopleListViewModel_HiltModules;
import com.oblerex.friends.ui.people.PeopleListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.people.PeopleListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.person.LinkContactViewModel;
import com.oblerex.friends.ui.person.LinkContactViewModel_HiltModules;
import com.oblerex.friends.ui.person.LinkContactViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.person.LinkContactViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.person.PersonDetailViewModel;
import com.oblerex.friends.ui.person.PersonDetailViewModel_HiltModules;
import com.oblerex.friends.ui.person.PersonDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.person.PersonDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.quickreplies.QuickRepliesViewModel;
import com.oblerex.friends.ui.quickreplies.QuickRepliesViewModel_HiltModules;
import com.oblerex.friends.ui.quickreplies.QuickRepliesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.quickreplies.QuickRepliesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.quotes.MyQuotesViewModel;
import com.oblerex.friends.ui.quotes.MyQuotesViewModel_HiltModules;
import com.oblerex.friends.ui.quotes.MyQuotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.quotes.MyQuotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.review.CallAnalyticsViewModel;
import com.oblerex.friends.ui.review.CallAnalyticsViewModel_HiltModules;
import com.oblerex.friends.ui.review.CallAnalyticsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.review.CallAnalyticsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.review.WidthDashboardViewModel;
import com.oblerex.friends.ui.review.WidthDashboardViewModel_HiltModules;
import com.oblerex.friends.ui.review.WidthDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.review.WidthDashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.review.YearInReviewViewModel;
import com.oblerex.friends.ui.review.YearInReviewViewModel_HiltModules;
import com.oblerex.friends.ui.review.YearInReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.review.YearInReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.settings.SettingsViewModel;
import com.oblerex.friends.ui.settings.SettingsViewModel_HiltModules;
import com.oblerex.friends.ui.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.ui.timeline.LogInteractionViewModel;
import com.oblerex.friends.ui.timeline.LogInteractionViewModel_HiltModules;
import com.oblerex.friends.ui.timeline.LogInteractionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.oblerex.friends.ui.timeline.LogInteractionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.oblerex.friends.widget.WidgetRefreshObserver;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Groups the component implementations and exposes builder(). The private constructor below means
 * no instance of the outer class can be made outside it, so all use goes through the static
 * builder.
 */
public final class DaggerFriendsApplication_HiltComponents_SingletonC {
  private DaggerFriendsApplication_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a fresh Builder, so building twice gives two independent graphs, each with
   * its own set of singletons, database and call session.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The only required input. It supplies the Context that most root-level constructors receive
     * through ApplicationContextModule_ProvideContextFactory.provideContext.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null argument fails here at once with a NullPointerException, instead of surfacing later
      // as a missing requirement in build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public FriendsApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if applicationContextModule(...) was never called, so a root
      // component can never exist without its source of Context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Constructing SingletonCImpl only assigns providers in its initialize method. No app-wide
      // object is built until some provider is first asked for its value.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builder for a view component nested under a fragment.
   * FragmentCImpl.viewWithFragmentComponentBuilder hands it the singleton, retained, activity and
   * fragment components, so the component it builds can reach bindings at every enclosing level.
   */
  private static final class ViewWithFragmentCBuilder implements FriendsApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // The View is mandatory. A null fails here with a NullPointerException, and a missing call
      // fails at build() with IllegalStateException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public FriendsApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Each build() creates a new ViewWithFragmentCImpl. The builder keeps the last View set, so
      // building again from the same builder reuses that View.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for a view component attached directly to an activity. It comes from
   * ActivityCImpl.viewComponentBuilder and carries no fragment component.
   */
  private static final class ViewCBuilder implements FriendsApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Same contract as the fragment-view builder: a null View is rejected at once, and a View
      // that was never set is rejected in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public FriendsApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builder for the per-ViewModel component. ActivityCImpl puts a fresh one into each ViewModel
   * factory it returns. Every ViewModel built through the resulting ViewModelCImpl reads its
   * SavedStateHandle from that component.
   */
  private static final class ViewModelCBuilder implements FriendsApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // The handle is stored as given and later passed unchanged into every ViewModel constructor
      // that takes one, so all of them see the same handle object their component was built with.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public FriendsApplication_HiltComponents.ViewModelC build() {
      // Both inputs are checked in this order, so if neither was supplied the
      // IllegalStateException names SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() yields a new ViewModelCImpl whose providers are created in its own initialize
      // methods. No ViewModel is built until one of those providers is asked.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder for an activity component, obtained from
   * ActivityRetainedCImpl.activityComponentBuilder. The Activity must be supplied before build(),
   * or build() throws.
   */
  private static final class ActivityCBuilder implements FriendsApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public FriendsApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The new activity component shares the retained component passed in here, so every activity
      // component built from one retained component sees the same ActivityRetainedLifecycle.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder for a fragment component, obtained from ActivityCImpl.fragmentComponentBuilder. A
   * fragment component is therefore always nested under the activity component that created this
   * builder.
   */
  private static final class FragmentCBuilder implements FriendsApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FriendsApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The fragment component keeps the activity component so it can forward ViewModel factory
      // requests to it.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for a service component. Unlike the UI builders it hangs directly off the root, so a
   * service component reaches only app-wide bindings and no activity or retained state.
   */
  private static final class ServiceCBuilder implements FriendsApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public FriendsApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Each build() gives a new ServiceCImpl, but every one draws on the same root, so two
      // services injected in turn receive the same singleton instances.
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component for views inside fragments. It keeps only references to its enclosing components and
   * declares no bindings of its own.
   */
  private static final class ViewWithFragmentCImpl extends FriendsApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Component for views attached directly to an activity. Like the fragment-view component, it
   * adds no bindings and only carries references upward.
   */
  private static final class ViewCImpl extends FriendsApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Component that lives across recreations of an activity. It owns one ActivityRetainedLifecycle
   * and hands out activity-component builders that share it.
   */
  private static final class ActivityRetainedCImpl extends FriendsApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Assigned in initialize and wrapped in DoubleCheck, so all calls on one ActivityRetainedCImpl
     * return the same lifecycle object, while each ActivityRetainedCImpl gets its own.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Runs before the constructor returns, so getActivityRetainedLifecycle() never sees a null
      // provider field.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is the only case in this component's SwitchingProvider. DoubleCheck makes the
      // lifecycle factory run at most once per retained component, even if several threads ask at
      // once.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    @SuppressWarnings("unchecked")
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call, bound to this retained component. Every activity component built
      // from it shares the same retained lifecycle provider.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call triggers the factory through the DoubleCheck wrapper, and later calls
      // return the cached lifecycle.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Dispatches by integer id instead of using one provider class per binding. The id is fixed at
     * construction, and the unchecked cast in get() holds only if the id matches the type T the
     * provider was declared with.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Any id without a case throws AssertionError on first get(), so a provider built with a
        // wrong id fails at once rather than returning null.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity component. It field-injects MainActivity and is the source of ViewModel factories and
   * of fragment and view component builders for one activity.
   */
  private static final class ActivityCImpl extends FriendsApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Delegates to the private helper, which sets MainActivity's injected members from root
      // singletons and returns the same instance.
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectInCallActivity(InCallActivity inCallActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the set of injectable ViewModel classes with a fresh ViewModelCBuilder. Each
      // ViewModel created through this factory therefore gets its own ViewModelCImpl, under the
      // retained component this activity shares.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Builds a map of 27 entries, one per injectable ViewModel, keyed by class-name strings that
      // LazyClassKeyMap exposes as Class keys. The capacity 27 passed to newMapBuilder equals the
      // entry count. The list holds the same classes in the same order as getHiltViewModelMap in
      // ViewModelCImpl, so adding a ViewModel means adding it both here and there. The Boolean
      // values come from each class's KeyModule.provide().
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(27).put(AddEditPersonViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddEditPersonViewModel_HiltModules.KeyModule.provide()).put(BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BackupViewModel_HiltModules.KeyModule.provide()).put(CallAnalyticsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CallAnalyticsViewModel_HiltModules.KeyModule.provide()).put(CallHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CallHistoryViewModel_HiltModules.KeyModule.provide()).put(ContactDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContactDetailViewModel_HiltModules.KeyModule.provide()).put(ContactEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContactEditViewModel_HiltModules.KeyModule.provide()).put(ContactsBrowserViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContactsBrowserViewModel_HiltModules.KeyModule.provide()).put(DialerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DialerViewModel_HiltModules.KeyModule.provide()).put(DialpadViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DialpadViewModel_HiltModules.KeyModule.provide()).put(ImportContactsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ImportContactsViewModel_HiltModules.KeyModule.provide()).put(ImportVCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ImportVCardViewModel_HiltModules.KeyModule.provide()).put(InCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InCallViewModel_HiltModules.KeyModule.provide()).put(LinkContactViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LinkContactViewModel_HiltModules.KeyModule.provide()).put(LogInteractionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LogInteractionViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MergeDuplicatesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MergeDuplicatesViewModel_HiltModules.KeyModule.provide()).put(MyQuotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MyQuotesViewModel_HiltModules.KeyModule.provide()).put(NumberActionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NumberActionsViewModel_HiltModules.KeyModule.provide()).put(OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnboardingViewModel_HiltModules.KeyModule.provide()).put(PeopleListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PeopleListViewModel_HiltModules.KeyModule.provide()).put(PersonDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PersonDetailViewModel_HiltModules.KeyModule.provide()).put(QuickRepliesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, QuickRepliesViewModel_HiltModules.KeyModule.provide()).put(SaveNumberViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SaveNumberViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SpeedDialViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SpeedDialViewModel_HiltModules.KeyModule.provide()).put(WidthDashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WidthDashboardViewModel_HiltModules.KeyModule.provide()).put(YearInReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, YearInReviewViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Another fresh builder on every call. The SavedStateHandle and ViewModelLifecycle are
      // supplied later by whoever calls build(), not stored on this activity component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment builder captures this activity component, so FragmentCImpl can forward its
      // ViewModel factory requests back here.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // The view builder gets the same three enclosing components but no fragment, so views
      // created through it are tied to the activity alone.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Both values come from DoubleCheck-wrapped root providers. MainActivity therefore receives
     * the same CallSession object as BondwidthInCallService, CallActionReceiver and
     * InCallViewModel, and the same BondContactReconciler as FriendsApplication, so state kept in
     * either object is visible to all of its holders.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectCallSession(instance, singletonCImpl.callSessionProvider.get());
      MainActivity_MembersInjector.injectBondContactReconciler(instance, singletonCImpl.bondContactReconcilerProvider.get());
      return instance;
    }
  }

  /**
   * Fragment component. It adds no bindings and forwards ViewModel factory requests to its
   * activity, so a fragment and its activity create ViewModels from the same 27-class key set.
   */
  private static final class FragmentCImpl extends FriendsApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call still yields a new factory object, because ActivityCImpl builds a fresh one,
      // with a fresh ViewModelCBuilder, on every request.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Captures this fragment component together with its ancestors, so a view built under a
      // fragment can reach bindings from all four levels.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Per-ViewModel component holding the SavedStateHandle and one provider per ViewModel class. Its
   * providers are not wrapped in DoubleCheck, so each get() constructs a new ViewModel.
   */
  private static final class ViewModelCImpl extends FriendsApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Read by the SwitchingProvider cases that take a handle: ids 0, 3, 4, 5, 8, 10, 12, 13, 20
     * and 22. The other seventeen ViewModels are built without it.
     */
    private final SavedStateHandle savedStateHandle;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each provider field below is tied to one SwitchingProvider id, assigned in alphabetical
     * class order from 0 for AddEditPersonViewModel to 26 for YearInReviewViewModel.
     */
    Provider<AddEditPersonViewModel> addEditPersonViewModelProvider;

    Provider<BackupViewModel> backupViewModelProvider;

    Provider<CallAnalyticsViewModel> callAnalyticsViewModelProvider;

    Provider<CallHistoryViewModel> callHistoryViewModelProvider;

    Provider<ContactDetailViewModel> contactDetailViewModelProvider;

    Provider<ContactEditViewModel> contactEditViewModelProvider;

    Provider<ContactsBrowserViewModel> contactsBrowserViewModelProvider;

    Provider<DialerViewModel> dialerViewModelProvider;

    Provider<DialpadViewModel> dialpadViewModelProvider;

    Provider<ImportContactsViewModel> importContactsViewModelProvider;

    Provider<ImportVCardViewModel> importVCardViewModelProvider;

    Provider<InCallViewModel> inCallViewModelProvider;

    Provider<LinkContactViewModel> linkContactViewModelProvider;

    Provider<LogInteractionViewModel> logInteractionViewModelProvider;

    Provider<MainViewModel> mainViewModelProvider;

    Provider<MergeDuplicatesViewModel> mergeDuplicatesViewModelProvider;

    Provider<MyQuotesViewModel> myQuotesViewModelProvider;

    Provider<NumberActionsViewModel> numberActionsViewModelProvider;

    Provider<OnboardingViewModel> onboardingViewModelProvider;

    Provider<PeopleListViewModel> peopleListViewModelProvider;

    Provider<PersonDetailViewModel> personDetailViewModelProvider;

    Provider<QuickRepliesViewModel> quickRepliesViewModelProvider;

    Provider<SaveNumberViewModel> saveNumberViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<SpeedDialViewModel> speedDialViewModelProvider;

    Provider<WidthDashboardViewModel> widthDashboardViewModelProvider;

    Provider<YearInReviewViewModel> yearInReviewViewModelProvider;

    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Both initialize methods must run. initialize2 assigns ids 25 and 26, and without it
      // widthDashboardViewModelProvider and yearInReviewViewModelProvider would stay null and be
      // put into the ViewModel map as null providers.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Plain SwitchingProviders without DoubleCheck, so two get() calls on the same provider
      // return two distinct ViewModel objects.
      this.addEditPersonViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.backupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.callAnalyticsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.callHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.contactDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.contactEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.contactsBrowserViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.dialerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.dialpadViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.importContactsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.importVCardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.inCallViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.linkContactViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.logInteractionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      // MainViewModel lives in the app's root package but follows the same pattern as the rest,
      // with id 14 between LogInteraction and MergeDuplicates in alphabetical order.
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.mergeDuplicatesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.myQuotesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.numberActionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.peopleListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.personDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.quickRepliesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.saveNumberViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.speedDialViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Continues the id sequence after 24. A new ViewModel appended here takes id 27, needs a
      // matching case in SwitchingProvider.get() and entries in both class-keyed maps.
      this.widthDashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.yearInReviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Maps each ViewModel class to its provider, using the same 27 classes as getViewModelKeys.
      // The raw (Provider) casts widen typed providers to Provider<ViewModel>. For example, a
      // request for PersonDetailViewModel finds personDetailViewModelProvider, whose get() runs
      // case 20 and gathers eleven arguments.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(27).put(AddEditPersonViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addEditPersonViewModelProvider)).put(BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) backupViewModelProvider)).put(CallAnalyticsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) callAnalyticsViewModelProvider)).put(CallHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) callHistoryViewModelProvider)).put(ContactDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) contactDetailViewModelProvider)).put(ContactEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) contactEditViewModelProvider)).put(ContactsBrowserViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) contactsBrowserViewModelProvider)).put(DialerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dialerViewModelProvider)).put(DialpadViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dialpadViewModelProvider)).put(ImportContactsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) importContactsViewModelProvider)).put(ImportVCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) importVCardViewModelProvider)).put(InCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) inCallViewModelProvider)).put(LinkContactViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) linkContactViewModelProvider)).put(LogInteractionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) logInteractionViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MergeDuplicatesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mergeDuplicatesViewModelProvider)).put(MyQuotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) myQuotesViewModelProvider)).put(NumberActionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) numberActionsViewModelProvider)).put(OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onboardingViewModelProvider)).put(PeopleListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) peopleListViewModelProvider)).put(PersonDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) personDetailViewModelProvider)).put(QuickRepliesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) quickRepliesViewModelProvider)).put(SaveNumberViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) saveNumberViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SpeedDialViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) speedDialViewModelProvider)).put(WidthDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) widthDashboardViewModelProvider)).put(YearInReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) yearInReviewViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Always empty, so no ViewModel in this graph is built through an assisted factory. All 27
      // come from the providers in getHiltViewModelMap.
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Same dispatch pattern as the other SwitchingProviders, but it also carries the owning
     * ViewModelCImpl, so cases can read its savedStateHandle field.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Each case calls one constructor with arguments fetched at call time. Singleton providers
        // return shared instances, DAO accessors go through the memoized database, and the
        // SavedStateHandle comes from this provider's ViewModel component.
        switch (id) {
          case 0: // com.oblerex.friends.ui.people.AddEditPersonViewModel 
          // The first get() may build whole singleton chains. peopleRepositoryProvider.get() runs
          // root case 2, which builds FriendsDatabase through case 3 if it does not exist yet.
          return (T) new AddEditPersonViewModel(singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 1: // com.oblerex.friends.ui.backup.BackupViewModel 
          // BackupViewModel receives the Context held by ApplicationContextModule, the same one
          // given to the app-wide objects, plus the shared BackupManager, SettingsRepository and
          // AutoBackupRunner.
          return (T) new BackupViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.backupManagerProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.autoBackupRunnerProvider.get());

          case 2: // com.oblerex.friends.ui.review.CallAnalyticsViewModel 
          // Takes phoneNumberDao() directly rather than a repository. That accessor is not cached,
          // so it asks the memoized database again on every construction.
          return (T) new CallAnalyticsViewModel(singletonCImpl.recentsRepositoryProvider.get(), singletonCImpl.systemContactsRepositoryProvider.get(), singletonCImpl.phoneNumberDao());

          case 3: // com.oblerex.friends.ui.dialer.CallHistoryViewModel 
          // The handle comes first here, while LogInteractionViewModel (case 13) and
          // PersonDetailViewModel (case 20) take it last. Argument positions follow each
          // constructor's own parameter order.
          return (T) new CallHistoryViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.recentsRepositoryProvider.get(), singletonCImpl.systemContactsRepositoryProvider.get(), singletonCImpl.personDao(), singletonCImpl.callPlacerProvider.get(), singletonCImpl.callLogWriterProvider.get());

          case 4: // com.oblerex.friends.ui.contacts.ContactDetailViewModel 
          // Nine arguments, eight of them app-wide. Changes made through the shared ContactWriter,
          // FavouritesRepository or ContactTracker here act on the same instances other screens
          // hold.
          return (T) new ContactDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.systemContactsRepositoryProvider.get(), singletonCImpl.contactTrackerProvider.get(), singletonCImpl.contactWriterProvider.get(), singletonCImpl.callPlacerProvider.get(), singletonCImpl.favouritesRepositoryProvider.get(), singletonCImpl.timelineDao(), singletonCImpl.callLogReaderProvider.get(), singletonCImpl.personDao());

          case 5: // com.oblerex.friends.ui.contacts.ContactEditViewModel 
          // Besides the handle, this is the only ViewModel case that receives
          // ContactPhotoProcessor (root id 26), built from the Context alone.
          return (T) new ContactEditViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.systemContactsRepositoryProvider.get(), singletonCImpl.contactWriterProvider.get(), singletonCImpl.contactTrackerProvider.get(), singletonCImpl.contactPhotoProcessorProvider.get());

          case 6: // com.oblerex.friends.ui.contacts.ContactsBrowserViewModel 
          // Uses the same ContactTracker instance as ContactDetailViewModel and
          // ContactEditViewModel, because contactTrackerProvider is memoized at the root.
          return (T) new ContactsBrowserViewModel(singletonCImpl.systemContactsRepositoryProvider.get(), singletonCImpl.contactTrackerProvider.get(), singletonCImpl.personDao());

          case 7: // com.oblerex.friends.ui.dialer.DialerViewModel 
          // Eight app-wide dependencies and no SavedStateHandle, so its state does not come from
          // the navigation arguments in a handle.
          return (T) new DialerViewModel(singletonCImpl.systemContactsRepositoryProvider.get(), singletonCImpl.recentsRepositoryProvider.get(), singletonCImpl.personDao(), singletonCImpl.favouritesRepositoryProvider.get(), singletonCImpl.callPlacerProvider.get(), singletonCImpl.callLogWriterProvider.get(), singletonCImpl.dialerRoleManagerProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 8: // com.oblerex.friends.ui.dialer.DialpadViewModel 
          // Shares CallPlacer with the dialer, contact detail, call history and in-call
          // ViewModels, as well as with BondwidthInCallService and CallActionReceiver.
          return (T) new DialpadViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.systemContactsRepositoryProvider.get(), singletonCImpl.personDao(), singletonCImpl.callPlacerProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 9: // com.oblerex.friends.ui.contacts.ImportContactsViewModel 
          // The first call to callLogAutoSyncProvider here may build CallLogAutoSync through root
          // case 5, together with CallLogRepository (6) and CallLogReader (7).
          return (T) new ImportContactsViewModel(singletonCImpl.contactsReaderProvider.get(), singletonCImpl.callLogReaderProvider.get(), singletonCImpl.personDao(), singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.photoStorageProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.callLogAutoSyncProvider.get());

          case 10: // com.oblerex.friends.ui.contacts.ImportVCardViewModel 
          // The only dependency besides the handle is VCardImporter, whose first construction
          // builds ContactWriter (root 24) and ContactsReader (root 10).
          return (T) new ImportVCardViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.vCardImporterProvider.get());

          case 11: // com.oblerex.friends.ui.incall.InCallViewModel 
          // Eleven dependencies, including the CallSession, Ringer, ProximityScreenLock,
          // CallPlacer and SimMemory instances that are also injected into BondwidthInCallService,
          // so this ViewModel and the service hold the same objects.
          return (T) new InCallViewModel(singletonCImpl.callSessionProvider.get(), singletonCImpl.phoneNumberDao(), singletonCImpl.personDao(), singletonCImpl.timelineDao(), singletonCImpl.callerIdentityResolverProvider.get(), singletonCImpl.blockedNumberManagerProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.ringerProvider.get(), singletonCImpl.proximityScreenLockProvider.get(), singletonCImpl.callPlacerProvider.get(), singletonCImpl.simMemoryProvider.get());

          case 12: // com.oblerex.friends.ui.person.LinkContactViewModel 
          // Shares BondContactReconciler with FriendsApplication, MainActivity,
          // PeopleListViewModel, PersonDetailViewModel and BackupManager, all of which receive the
          // one memoized instance.
          return (T) new LinkContactViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.contactsReaderProvider.get(), singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.personDao(), singletonCImpl.bondContactReconcilerProvider.get());

          case 13: // com.oblerex.friends.ui.timeline.LogInteractionViewModel 
          // The handle is the last argument here, after the shared TimelineRepository.
          return (T) new LogInteractionViewModel(singletonCImpl.timelineRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 14: // com.oblerex.friends.MainViewModel 
          // Needs only the shared settings and people repositories.
          return (T) new MainViewModel(singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.peopleRepositoryProvider.get());

          case 15: // com.oblerex.friends.ui.contacts.MergeDuplicatesViewModel 
          // Builds on SystemContactsRepository (root 21) and ContactWriter (root 24), both of
          // which depend on the same memoized ContactsReader.
          return (T) new MergeDuplicatesViewModel(singletonCImpl.systemContactsRepositoryProvider.get(), singletonCImpl.contactWriterProvider.get());

          case 16: // com.oblerex.friends.ui.quotes.MyQuotesViewModel 
          // QuoteRepository (root 16) itself depends on SettingsRepository, so the first quote
          // request also builds settings if nothing has yet.
          return (T) new MyQuotesViewModel(singletonCImpl.quoteRepositoryProvider.get());

          case 17: // com.oblerex.friends.ui.dialer.NumberActionsViewModel 
          // Pulling blockedNumberManagerProvider may build DialerRoleManager first, since root
          // case 29 depends on case 15.
          return (T) new NumberActionsViewModel(singletonCImpl.blockedNumberManagerProvider.get(), singletonCImpl.dialerRoleManagerProvider.get(), singletonCImpl.contactsReaderProvider.get());

          case 18: // com.oblerex.friends.ui.onboarding.OnboardingViewModel 
          return (T) new OnboardingViewModel(singletonCImpl.quoteRepositoryProvider.get(), singletonCImpl.dialerRoleManagerProvider.get());

          case 19: // com.oblerex.friends.ui.people.PeopleListViewModel 
          // Receives the Context held by ApplicationContextModule as its final argument, after
          // five app-wide repositories and managers.
          return (T) new PeopleListViewModel(singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.timelineRepositoryProvider.get(), singletonCImpl.bondContactReconcilerProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.quoteRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.oblerex.friends.ui.person.PersonDetailViewModel 
          // The largest ViewModel constructor: ten root bindings and the Context, with the
          // SavedStateHandle in last position.
          return (T) new PersonDetailViewModel(singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.bondContactReconcilerProvider.get(), singletonCImpl.timelineRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.systemContactsRepositoryProvider.get(), singletonCImpl.contactWriterProvider.get(), singletonCImpl.favouritesRepositoryProvider.get(), singletonCImpl.blockedNumberManagerProvider.get(), singletonCImpl.dialerRoleManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle);

          case 21: // com.oblerex.friends.ui.quickreplies.QuickRepliesViewModel 
          // QuickRepliesViewModel and SpeedDialViewModel (case 24) both depend only on the shared
          // SettingsRepository.
          return (T) new QuickRepliesViewModel(singletonCImpl.settingsRepositoryProvider.get());

          case 22: // com.oblerex.friends.ui.contacts.SaveNumberViewModel 
          return (T) new SaveNumberViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.systemContactsRepositoryProvider.get());

          case 23: // com.oblerex.friends.ui.settings.SettingsViewModel 
          // Receives both CallLogReader and CallLogWriter. Root case 22 builds the writer on top
          // of the same reader instance, so both arguments draw on one CallLogReader.
          return (T) new SettingsViewModel(singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.dialerRoleManagerProvider.get(), singletonCImpl.contactsReaderProvider.get(), singletonCImpl.vCardImporterProvider.get(), singletonCImpl.callLogReaderProvider.get(), singletonCImpl.callLogWriterProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // com.oblerex.friends.ui.dialer.SpeedDialViewModel 
          return (T) new SpeedDialViewModel(singletonCImpl.settingsRepositoryProvider.get());

          case 25: // com.oblerex.friends.ui.review.WidthDashboardViewModel 
          // Shares the people and timeline repositories with WidgetRefreshObserver, which also
          // receives these memoized instances.
          return (T) new WidthDashboardViewModel(singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.timelineRepositoryProvider.get());

          case 26: // com.oblerex.friends.ui.review.YearInReviewViewModel 
          // Takes timelineDao() directly, which is not cached here, next to the shared
          // PeopleRepository.
          return (T) new YearInReviewViewModel(singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.timelineDao());

          // Reached only if a provider was created with an id outside 0 to 26. The providers
          // assigned in initialize and initialize2 all use ids in that range.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component. It field-injects the two services from root singletons and defines no
   * per-service bindings.
   */
  private static final class ServiceCImpl extends FriendsApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectBondwidthInCallService(BondwidthInCallService bondwidthInCallService) {
      // Delegates to the helper below, which sets every injected member of the service from root
      // providers.
      injectBondwidthInCallService2(bondwidthInCallService);
    }

    @Override
    public void injectBondwidthCallScreeningService(
        BondwidthCallScreeningService bondwidthCallScreeningService) {
      injectBondwidthCallScreeningService2(bondwidthCallScreeningService);
    }

    /**
     * Nine members, all from DoubleCheck providers, in the order the injector calls run. The first
     * injection builds any of them not yet built, for example CallNotifier through root case 32,
     * and later injections reuse the same objects.
     */
    private BondwidthInCallService injectBondwidthInCallService2(BondwidthInCallService instance) {
      BondwidthInCallService_MembersInjector.injectCallSession(instance, singletonCImpl.callSessionProvider.get());
      BondwidthInCallService_MembersInjector.injectCallNotifier(instance, singletonCImpl.callNotifierProvider.get());
      BondwidthInCallService_MembersInjector.injectMissedCallNotifier(instance, singletonCImpl.missedCallNotifierProvider.get());
      BondwidthInCallService_MembersInjector.injectCallerIdentityResolver(instance, singletonCImpl.callerIdentityResolverProvider.get());
      BondwidthInCallService_MembersInjector.injectRinger(instance, singletonCImpl.ringerProvider.get());
      BondwidthInCallService_MembersInjector.injectProximityScreenLock(instance, singletonCImpl.proximityScreenLockProvider.get());
      BondwidthInCallService_MembersInjector.injectSettingsRepository(instance, singletonCImpl.settingsRepositoryProvider.get());
      BondwidthInCallService_MembersInjector.injectSimMemory(instance, singletonCImpl.simMemoryProvider.get());
      BondwidthInCallService_MembersInjector.injectCallPlacer(instance, singletonCImpl.callPlacerProvider.get());
      return instance;
    }

    private BondwidthCallScreeningService injectBondwidthCallScreeningService2(
        BondwidthCallScreeningService instance) {
      // The screening service receives only the shared SettingsRepository, so it sees the same
      // settings object as the rest of the app.
      BondwidthCallScreeningService_MembersInjector.injectSettingsRepository(instance, singletonCImpl.settingsRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Root component. It owns the ApplicationContextModule, 33 memoized providers for app-wide
   * objects, uncached DAO accessors, members injection for the Application and CallActionReceiver,
   * and builders for retained and service components.
   */
  private static final class SingletonCImpl extends FriendsApplication_HiltComponents.SingletonC {
    /**
     * Read by every root and ViewModel case that needs a Context, through
     * ApplicationContextModule_ProvideContextFactory.provideContext.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field stays null until initialize assigns it. Each one later returns a single
     * shared instance, built on its first get().
     */
    Provider<AutoBackupRunner> autoBackupRunnerProvider;

    Provider<BackupManager> backupManagerProvider;

    Provider<BlockedNumberManager> blockedNumberManagerProvider;

    Provider<BondContactReconciler> bondContactReconcilerProvider;

    Provider<CallLogAutoSync> callLogAutoSyncProvider;

    Provider<CallLogChangeObserver> callLogChangeObserverProvider;

    Provider<CallLogReader> callLogReaderProvider;

    Provider<CallLogRepository> callLogRepositoryProvider;

    Provider<CallLogWriter> callLogWriterProvider;

    Provider<CallNotifier> callNotifierProvider;

    Provider<CallPlacer> callPlacerProvider;

    Provider<CallSession> callSessionProvider;

    Provider<CallerIdentityResolver> callerIdentityResolverProvider;

    Provider<ContactPhotoProcessor> contactPhotoProcessorProvider;

    Provider<ContactTracker> contactTrackerProvider;

    Provider<ContactWriter> contactWriterProvider;

    Provider<ContactsReader> contactsReaderProvider;

    Provider<DialerRoleManager> dialerRoleManagerProvider;

    Provider<FavouritesRepository> favouritesRepositoryProvider;

    Provider<MissedCallNotifier> missedCallNotifierProvider;

    Provider<PeopleRepository> peopleRepositoryProvider;

    Provider<PhotoStorage> photoStorageProvider;

    /**
     * The database provider is memoized, so every DAO accessor, PeopleRepository and BackupManager
     * work against one FriendsDatabase per root component.
     */
    Provider<FriendsDatabase> provideDatabaseProvider;

    Provider<ProximityScreenLock> proximityScreenLockProvider;

    Provider<QuoteRepository> quoteRepositoryProvider;

    Provider<RecentsRepository> recentsRepositoryProvider;

    Provider<Ringer> ringerProvider;

    Provider<SettingsRepository> settingsRepositoryProvider;

    Provider<SimMemory> simMemoryProvider;

    Provider<SystemContactsRepository> systemContactsRepositoryProvider;

    Provider<TimelineRepository> timelineRepositoryProvider;

    Provider<VCardImporter> vCardImporterProvider;

    Provider<WidgetRefreshObserver> widgetRefreshObserverProvider;

    SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // initialize only creates provider wrappers and constructs none of the objects they provide.
      // The constructor runs it before returning, so every field is set before any get().
      initialize(applicationContextModuleParam);

    }

    /**
     * Not cached: each call asks provideDatabaseProvider, which builds the database only on its
     * first get(), and passes the result to DatabaseModule's factory. Whether repeated calls
     * return the same DAO object depends on that module.
     */
    PersonDao personDao() {
      return DatabaseModule_ProvidePersonDaoFactory.providePersonDao(provideDatabaseProvider.get());
    }

    /**
     * Same uncached pattern as personDao(). Used by PeopleRepository, CallLogRepository,
     * CallerIdentityResolver, BackupManager and two ViewModels.
     */
    PhoneNumberDao phoneNumberDao() {
      return DatabaseModule_ProvidePhoneNumberDaoFactory.providePhoneNumberDao(provideDatabaseProvider.get());
    }

    /**
     * Used only by PeopleRepository and BackupManager in this graph.
     */
    EventDao eventDao() {
      return DatabaseModule_ProvideEventDaoFactory.provideEventDao(provideDatabaseProvider.get());
    }

    /**
     * Used by BondContactReconciler and FavouritesRepository, both built once at the root.
     */
    FavouriteContactDao favouriteContactDao() {
      return DatabaseModule_ProvideFavouriteContactDaoFactory.provideFavouriteContactDao(provideDatabaseProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Field order here differs from id order (0, 3, 2, 4, 1 and so on) because the id only picks
      // a switch case. SwitchingProvider reads its sibling providers at get() time, so the order
      // matters only in that all fields must be set before the first get(). For example,
      // peopleRepositoryProvider.get() runs case 2, which calls provideDatabaseProvider.get()
      // (case 3) and the DAO accessors, so the database is built first and then reused.
      this.settingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonCImpl, 0));
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<FriendsDatabase>(singletonCImpl, 3));
      this.peopleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PeopleRepository>(singletonCImpl, 2));
      this.timelineRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TimelineRepository>(singletonCImpl, 4));
      this.widgetRefreshObserverProvider = DoubleCheck.provider(new SwitchingProvider<WidgetRefreshObserver>(singletonCImpl, 1));
      this.callLogReaderProvider = DoubleCheck.provider(new SwitchingProvider<CallLogReader>(singletonCImpl, 7));
      this.callLogRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CallLogRepository>(singletonCImpl, 6));
      this.callLogAutoSyncProvider = DoubleCheck.provider(new SwitchingProvider<CallLogAutoSync>(singletonCImpl, 5));
      this.callLogChangeObserverProvider = DoubleCheck.provider(new SwitchingProvider<CallLogChangeObserver>(singletonCImpl, 8));
      this.contactsReaderProvider = DoubleCheck.provider(new SwitchingProvider<ContactsReader>(singletonCImpl, 10));
      this.bondContactReconcilerProvider = DoubleCheck.provider(new SwitchingProvider<BondContactReconciler>(singletonCImpl, 9));
      this.callSessionProvider = DoubleCheck.provider(new SwitchingProvider<CallSession>(singletonCImpl, 11));
      this.callPlacerProvider = DoubleCheck.provider(new SwitchingProvider<CallPlacer>(singletonCImpl, 12));
      this.missedCallNotifierProvider = DoubleCheck.provider(new SwitchingProvider<MissedCallNotifier>(singletonCImpl, 13));
      this.simMemoryProvider = DoubleCheck.provider(new SwitchingProvider<SimMemory>(singletonCImpl, 14));
      this.dialerRoleManagerProvider = DoubleCheck.provider(new SwitchingProvider<DialerRoleManager>(singletonCImpl, 15));
      this.quoteRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<QuoteRepository>(singletonCImpl, 16));
      this.photoStorageProvider = DoubleCheck.provider(new SwitchingProvider<PhotoStorage>(singletonCImpl, 19));
      this.backupManagerProvider = DoubleCheck.provider(new SwitchingProvider<BackupManager>(singletonCImpl, 18));
      this.autoBackupRunnerProvider = DoubleCheck.provider(new SwitchingProvider<AutoBackupRunner>(singletonCImpl, 17));
      this.recentsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RecentsRepository>(singletonCImpl, 20));
      this.systemContactsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SystemContactsRepository>(singletonCImpl, 21));
      this.callLogWriterProvider = DoubleCheck.provider(new SwitchingProvider<CallLogWriter>(singletonCImpl, 22));
      this.contactTrackerProvider = DoubleCheck.provider(new SwitchingProvider<ContactTracker>(singletonCImpl, 23));
      this.contactWriterProvider = DoubleCheck.provider(new SwitchingProvider<ContactWriter>(singletonCImpl, 24));
      this.favouritesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FavouritesRepository>(singletonCImpl, 25));
      this.contactPhotoProcessorProvider = DoubleCheck.provider(new SwitchingProvider<ContactPhotoProcessor>(singletonCImpl, 26));
      this.vCardImporterProvider = DoubleCheck.provider(new SwitchingProvider<VCardImporter>(singletonCImpl, 27));
      this.callerIdentityResolverProvider = DoubleCheck.provider(new SwitchingProvider<CallerIdentityResolver>(singletonCImpl, 28));
      this.blockedNumberManagerProvider = DoubleCheck.provider(new SwitchingProvider<BlockedNumberManager>(singletonCImpl, 29));
      this.ringerProvider = DoubleCheck.provider(new SwitchingProvider<Ringer>(singletonCImpl, 30));
      this.proximityScreenLockProvider = DoubleCheck.provider(new SwitchingProvider<ProximityScreenLock>(singletonCImpl, 31));
      // The last id is 32. A new app-wide binding takes id 33, with a DoubleCheck-wrapped field
      // here and a matching case in SwitchingProvider.get().
      this.callNotifierProvider = DoubleCheck.provider(new SwitchingProvider<CallNotifier>(singletonCImpl, 32));
    }

    @Override
    public void injectFriendsApplication(FriendsApplication friendsApplication) {
      // Delegates to the helper that sets the Application's five injected members.
      injectFriendsApplication2(friendsApplication);
    }

    @Override
    public void injectCallActionReceiver(CallActionReceiver callActionReceiver) {
      // Delegates to the helper that gives the receiver the shared call objects.
      injectCallActionReceiver2(callActionReceiver);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Always empty, so nothing contributes a value for this Hilt option.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new retained builder per call. Each build gives its own ActivityRetainedCImpl and
      // lifecycle, while all share this root's singletons.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services get their builder straight from the root, with no retained or activity level in
      // between.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public SettingsRepository settingsRepository() {
      // These accessor methods return the same memoized instances that injection hands out, so
      // callers that ask the component directly share them with injected classes.
      return settingsRepositoryProvider.get();
    }

    @Override
    public PeopleRepository peopleRepository() {
      return peopleRepositoryProvider.get();
    }

    @Override
    public TimelineDao timelineDao() {
      // Unlike the other accessors, timelineDao() is not memoized here. It is also what root and
      // ViewModel cases call when they need a TimelineDao.
      return DatabaseModule_ProvideTimelineDaoFactory.provideTimelineDao(provideDatabaseProvider.get());
    }

    @Override
    public CallLogAutoSync callLogAutoSync() {
      return callLogAutoSyncProvider.get();
    }

    @Override
    public CallPlacer callPlacer() {
      return callPlacerProvider.get();
    }

    @Override
    public SimMemory simMemory() {
      return simMemoryProvider.get();
    }

    @Override
    public AutoBackupRunner autoBackupRunner() {
      return autoBackupRunnerProvider.get();
    }

    @Override
    public DialerRoleManager dialerRoleManager() {
      return dialerRoleManagerProvider.get();
    }

    @Override
    public QuoteRepository quoteRepository() {
      return quoteRepositoryProvider.get();
    }

    /**
     * Injection order matters for what gets built. Asking for WidgetRefreshObserver (id 1) builds
     * PeopleRepository and TimelineRepository if needed. CallLogAutoSync (id 5) is built before
     * CallLogChangeObserver (id 8), which then receives that same memoized auto-sync instance. So
     * the Application and the observer hold one shared CallLogAutoSync.
     */
    private FriendsApplication injectFriendsApplication2(FriendsApplication instance) {
      FriendsApplication_MembersInjector.injectSettingsRepository(instance, settingsRepositoryProvider.get());
      FriendsApplication_MembersInjector.injectWidgetRefreshObserver(instance, widgetRefreshObserverProvider.get());
      FriendsApplication_MembersInjector.injectCallLogAutoSync(instance, callLogAutoSyncProvider.get());
      FriendsApplication_MembersInjector.injectCallLogChangeObserver(instance, callLogChangeObserverProvider.get());
      FriendsApplication_MembersInjector.injectBondContactReconciler(instance, bondContactReconcilerProvider.get());
      return instance;
    }

    /**
     * The receiver gets the same CallSession, CallPlacer and MissedCallNotifier as
     * BondwidthInCallService, because all three providers are memoized at the root.
     */
    private CallActionReceiver injectCallActionReceiver2(CallActionReceiver instance) {
      CallActionReceiver_MembersInjector.injectCallSession(instance, callSessionProvider.get());
      CallActionReceiver_MembersInjector.injectCallPlacer(instance, callPlacerProvider.get());
      CallActionReceiver_MembersInjector.injectMissedCallNotifier(instance, missedCallNotifierProvider.get());
      return instance;
    }

    /**
     * Root dispatcher: each id builds one app-wide object. Because every provider using it is
     * wrapped in DoubleCheck, each case runs at most once per root component, even when several
     * threads ask at once.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Cases ask other providers of this root for their dependencies, so the first get() of an
        // object builds its whole unbuilt chain. For example, autoBackupRunnerProvider.get() runs
        // case 17, which needs settings (0) and BackupManager (18). That needs the database (3),
        // PhotoStorage (19) and BondContactReconciler (9), which in turn needs ContactsReader
        // (10).
        switch (id) {
          case 0: // com.oblerex.friends.data.settings.SettingsRepository 
          // SettingsRepository needs only the Context, so it can be built before anything else.
          // Many other cases depend on it.
          return (T) new SettingsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.oblerex.friends.widget.WidgetRefreshObserver 
          // Pulls the people and timeline repositories, so building this observer may also open
          // the database through cases 2, 3 and 4.
          return (T) new WidgetRefreshObserver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.timelineRepositoryProvider.get());

          case 2: // com.oblerex.friends.data.repository.PeopleRepository 
          // Receives both the database and three DAOs obtained from that same memoized database.
          return (T) new PeopleRepository(singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.personDao(), singletonCImpl.phoneNumberDao(), singletonCImpl.eventDao());

          case 3: // com.oblerex.friends.data.db.FriendsDatabase 
          // The database is built through DatabaseModule with the module's Context. Thanks to
          // DoubleCheck this happens once per root component.
          return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // com.oblerex.friends.data.repository.TimelineRepository 
          return (T) new TimelineRepository(singletonCImpl.timelineDao());

          case 5: // com.oblerex.friends.data.repository.CallLogAutoSync 
          // Depends on PeopleRepository (2), CallLogRepository (6, which itself needs
          // CallLogReader 7) and TimelineRepository (4).
          return (T) new CallLogAutoSync(singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.callLogRepositoryProvider.get(), singletonCImpl.timelineRepositoryProvider.get());

          case 6: // com.oblerex.friends.data.repository.CallLogRepository 
          return (T) new CallLogRepository(singletonCImpl.callLogReaderProvider.get(), singletonCImpl.phoneNumberDao(), singletonCImpl.timelineDao());

          case 7: // com.oblerex.friends.data.calllog.CallLogReader 
          return (T) new CallLogReader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.oblerex.friends.data.calllog.CallLogChangeObserver 
          // Built with the memoized CallLogAutoSync, so it works with the same instance injected
          // into FriendsApplication and the ViewModels that use auto-sync.
          return (T) new CallLogChangeObserver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.callLogAutoSyncProvider.get());

          case 9: // com.oblerex.friends.data.contacts.BondContactReconciler 
          // Needs ContactsReader (10) and two uncached DAOs. The reader is the same one shared by
          // SystemContactsRepository, ContactWriter and CallerIdentityResolver.
          return (T) new BondContactReconciler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.contactsReaderProvider.get(), singletonCImpl.personDao(), singletonCImpl.favouriteContactDao());

          case 10: // com.oblerex.friends.data.contacts.ContactsReader 
          return (T) new ContactsReader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.oblerex.friends.data.incall.CallSession 
          // The only root object built with no arguments. As a singleton, it is the one instance
          // shared by MainActivity, InCallViewModel, BondwidthInCallService and
          // CallActionReceiver.
          return (T) new CallSession();

          case 12: // com.oblerex.friends.data.dialer.CallPlacer 
          return (T) new CallPlacer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.oblerex.friends.service.MissedCallNotifier 
          return (T) new MissedCallNotifier(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.oblerex.friends.data.dialer.SimMemory 
          return (T) new SimMemory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.oblerex.friends.role.DialerRoleManager 
          return (T) new DialerRoleManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // com.oblerex.friends.domain.quotes.QuoteRepository 
          return (T) new QuoteRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsRepositoryProvider.get());

          case 17: // com.oblerex.friends.data.backup.AutoBackupRunner 
          return (T) new AutoBackupRunner(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.backupManagerProvider.get());

          case 18: // com.oblerex.friends.data.backup.BackupManager 
          // Has the widest reach of any root object: the database, four DAOs, PhotoStorage,
          // settings and BondContactReconciler. Its first construction can therefore build a large
          // part of the graph.
          return (T) new BackupManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.personDao(), singletonCImpl.phoneNumberDao(), singletonCImpl.eventDao(), singletonCImpl.timelineDao(), singletonCImpl.photoStorageProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.bondContactReconcilerProvider.get());

          case 19: // com.oblerex.friends.data.photo.PhotoStorage 
          return (T) new PhotoStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.oblerex.friends.data.dialer.RecentsRepository 
          return (T) new RecentsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.callLogReaderProvider.get());

          case 21: // com.oblerex.friends.data.contacts.SystemContactsRepository 
          // SystemContactsRepository and ContactWriter (case 24) both wrap the same memoized
          // ContactsReader.
          return (T) new SystemContactsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.contactsReaderProvider.get());

          case 22: // com.oblerex.friends.data.calllog.CallLogWriter 
          return (T) new CallLogWriter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.callLogReaderProvider.get());

          case 23: // com.oblerex.friends.data.contacts.ContactTracker 
          // Six dependencies, including CallLogAutoSync, so the first ContactTracker request may
          // also build the whole call-log chain (cases 5, 6 and 7).
          return (T) new ContactTracker(singletonCImpl.contactsReaderProvider.get(), singletonCImpl.peopleRepositoryProvider.get(), singletonCImpl.personDao(), singletonCImpl.photoStorageProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.callLogAutoSyncProvider.get());

          case 24: // com.oblerex.friends.data.contacts.ContactWriter 
          return (T) new ContactWriter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.contactsReaderProvider.get());

          case 25: // com.oblerex.friends.data.repository.FavouritesRepository 
          return (T) new FavouritesRepository(singletonCImpl.favouriteContactDao());

          case 26: // com.oblerex.friends.data.contacts.ContactPhotoProcessor 
          return (T) new ContactPhotoProcessor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // com.oblerex.friends.data.contacts.VCardImporter 
          // VCardImporter pulls ContactWriter (24), which in turn pulls ContactsReader (10).
          return (T) new VCardImporter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.contactWriterProvider.get());

          case 28: // com.oblerex.friends.data.incall.CallerIdentityResolver 
          // Needs two uncached DAOs and the shared ContactsReader, so it can open the database on
          // first use.
          return (T) new CallerIdentityResolver(singletonCImpl.phoneNumberDao(), singletonCImpl.personDao(), singletonCImpl.contactsReaderProvider.get());

          case 29: // com.oblerex.friends.data.blocking.BlockedNumberManager 
          // Depends on DialerRoleManager (15), the same instance several ViewModels receive.
          return (T) new BlockedNumberManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dialerRoleManagerProvider.get());

          case 30: // com.oblerex.friends.data.incall.Ringer 
          return (T) new Ringer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // com.oblerex.friends.data.incall.ProximityScreenLock 
          return (T) new ProximityScreenLock(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.oblerex.friends.service.CallNotifier 
          return (T) new CallNotifier(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only for an id outside 0 to 32. Every provider created in initialize uses an
          // id in that range.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for the retained component, created by retainedComponentBuilder. It requires a
   * SavedStateHandleHolder before build().
   */
  private static final class ActivityRetainedCBuilder implements FriendsApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected here with a NullPointerException rather than at build() time.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public FriendsApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder(...) was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // Each build() yields a new retained component whose own ActivityRetainedLifecycle is built
      // on its first request.
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }
}
