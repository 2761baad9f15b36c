/*
 * Declares the Dagger component tree that supplies the app's objects. SingletonC is the root, with
 * ActivityRetainedC and ServiceC below it; ActivityC and ViewModelC sit under ActivityRetainedC,
 * FragmentC and ViewC under ActivityC, and ViewWithFragmentC under FragmentC. A parent reaches
 * each child through a small builder module that names the child under subcomponents and binds its
 * Builder to the matching Hilt builder type, so Hilt's component managers can ask for the builder
 * by that type. A child sees every binding of its ancestors, which is how services, activities and
 * view models all reach what DatabaseModule provides. The interfaces a component implements decide
 * which classes it injects and which entry points outside code may call on it.
 */
package com.oblerex.friends;

import com.oblerex.friends.di.DatabaseModule;
import com.oblerex.friends.notification.MarkAsWishedReceiver;
import com.oblerex.friends.service.BondwidthCallScreeningService_GeneratedInjector;
import com.oblerex.friends.service.BondwidthInCallService_GeneratedInjector;
import com.oblerex.friends.service.CallActionReceiver_GeneratedInjector;
import com.oblerex.friends.ui.backup.BackupViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ContactDetailViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ContactEditViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ContactsBrowserViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ImportContactsViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.ImportVCardViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.MergeDuplicatesViewModel_HiltModules;
import com.oblerex.friends.ui.contacts.SaveNumberViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.CallHistoryViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.DialerViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.DialpadViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.NumberActionsViewModel_HiltModules;
import com.oblerex.friends.ui.dialer.SimMemoryEntryPoint;
import com.oblerex.friends.ui.dialer.SpeedDialViewModel_HiltModules;
import com.oblerex.friends.ui.incall.InCallActivity_GeneratedInjector;
import com.oblerex.friends.ui.incall.InCallViewModel_HiltModules;
import com.oblerex.friends.ui.onboarding.OnboardingViewModel_HiltModules;
import com.oblerex.friends.ui.people.AddEditPersonViewModel_HiltModules;
import com.oblerex.friends.ui.people.PeopleListViewModel_HiltModules;
import com.oblerex.friends.ui.permissions.DialerRoleEntryPoint;
import com.oblerex.friends.ui.person.LinkContactViewModel_HiltModules;
import com.oblerex.friends.ui.person.PersonDetailViewModel_HiltModules;
import com.oblerex.friends.ui.quickreplies.QuickRepliesViewModel_HiltModules;
import com.oblerex.friends.ui.quotes.MyQuotesViewModel_HiltModules;
import com.oblerex.friends.ui.review.CallAnalyticsViewModel_HiltModules;
import com.oblerex.friends.ui.review.WidthDashboardViewModel_HiltModules;
import com.oblerex.friends.ui.review.YearInReviewViewModel_HiltModules;
import com.oblerex.friends.ui.settings.SettingsViewModel_HiltModules;
import com.oblerex.friends.ui.timeline.LogInteractionViewModel_HiltModules;
import com.oblerex.friends.widget.UpcomingWidgetEntryPoint;
import com.oblerex.friends.work.AutoBackupWorkerEntryPoint;
import com.oblerex.friends.work.BackupNudgeWorkerEntryPoint;
import com.oblerex.friends.work.CallLogSyncWorkerEntryPoint;
import com.oblerex.friends.work.ReminderWorkerEntryPoint;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class FriendsApplication_HiltComponents {
  /**
   * Private and empty because the class only groups the nested modules and components and is never
   * instantiated.
   */
  private FriendsApplication_HiltComponents() {
  }

  /**
   * Installed in SingletonC, so ServiceC is a direct child of the root and services can see every
   * app-wide binding.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ActivityRetainedC the root's other direct child; the binding
   * lets the retained-component manager obtain the builder by its Hilt type.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than SingletonC, so every ActivityC is built under a
   * retained component and sees the view-model keys and SavedStateHandle support installed there.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so a ViewC's parent is always an activity component.
   */
  @dagger.Module(subcomponents = ViewC.class)
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC; each FragmentC therefore sees its host activity's bindings.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, not ActivityC, so a ViewWithFragmentC always has a fragment component
   * as its parent.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          DatabaseModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FriendsApplication_GeneratedInjector,
      MarkAsWishedReceiver.MarkAsWishedEntryPoint,
      CallActionReceiver_GeneratedInjector,
      SimMemoryEntryPoint,
      DialerRoleEntryPoint,
      UpcomingWidgetEntryPoint,
      AutoBackupWorkerEntryPoint,
      BackupNudgeWorkerEntryPoint,
      CallLogSyncWorkerEntryPoint,
      ReminderWorkerEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installs no modules, so it offers only what SingletonC provides plus its own bindings; it
   * injects the two services whose injector interfaces it implements.
   */
  @Subcomponent
  public abstract static class ServiceC implements BondwidthCallScreeningService_GeneratedInjector,
      BondwidthInCallService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Declares nothing beyond ServiceComponentBuilder; this is the type ServiceCBuilderModule
     * binds.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Leaf component for views inside a fragment: no modules and no children, so it only offers what
   * FragmentC and its ancestors provide.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC. DefaultViewModelFactories.FragmentEntryPoint lets fragments obtain the
   * view-model factory through this component, and the builder entry point together with
   * ViewWithFragmentCBuilderModule lets views inside the fragment build their own child component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for views tied directly to an activity; like ViewWithFragmentC it installs
   * nothing and has no children.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * The KeyModule list here matches, name for name, the 27 BindsModule entries in ViewModelC. The
   * component also installs the builder modules for ActivityC and ViewModelC, the
   * retained-lifecycle module and SavedStateHandle support, so both of its children share those
   * bindings.
   */
  @Subcomponent(
      modules = {
          AddEditPersonViewModel_HiltModules.KeyModule.class,
          BackupViewModel_HiltModules.KeyModule.class,
          CallAnalyticsViewModel_HiltModules.KeyModule.class,
          CallHistoryViewModel_HiltModules.KeyModule.class,
          ContactDetailViewModel_HiltModules.KeyModule.class,
          ContactEditViewModel_HiltModules.KeyModule.class,
          ContactsBrowserViewModel_HiltModules.KeyModule.class,
          DialerViewModel_HiltModules.KeyModule.class,
          DialpadViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ImportContactsViewModel_HiltModules.KeyModule.class,
          ImportVCardViewModel_HiltModules.KeyModule.class,
          InCallViewModel_HiltModules.KeyModule.class,
          LinkContactViewModel_HiltModules.KeyModule.class,
          LogInteractionViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MergeDuplicatesViewModel_HiltModules.KeyModule.class,
          MyQuotesViewModel_HiltModules.KeyModule.class,
          NumberActionsViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          PeopleListViewModel_HiltModules.KeyModule.class,
          PersonDetailViewModel_HiltModules.KeyModule.class,
          QuickRepliesViewModel_HiltModules.KeyModule.class,
          SaveNumberViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SpeedDialViewModel_HiltModules.KeyModule.class,
          WidthDashboardViewModel_HiltModules.KeyModule.class,
          YearInReviewViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC and parent of FragmentC and ViewC through the two builder modules
   * it installs. Implementing the MainActivity and InCallActivity injector interfaces means those
   * activities get their fields, such as MainActivity's CallSession and BondContactReconciler,
   * from this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      MainActivity_GeneratedInjector,
      InCallActivity_GeneratedInjector,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Each BindsModule contributes one view model's binding, and ViewModelFactoriesEntryPoint is the
   * surface the view-model factory reads them through. Because ActivityC is not an ancestor, a
   * view model cannot depend on activity-, fragment- or view-level bindings.
   */
  @Subcomponent(
      modules = {
          AddEditPersonViewModel_HiltModules.BindsModule.class,
          BackupViewModel_HiltModules.BindsModule.class,
          CallAnalyticsViewModel_HiltModules.BindsModule.class,
          CallHistoryViewModel_HiltModules.BindsModule.class,
          ContactDetailViewModel_HiltModules.BindsModule.class,
          ContactEditViewModel_HiltModules.BindsModule.class,
          ContactsBrowserViewModel_HiltModules.BindsModule.class,
          DialerViewModel_HiltModules.BindsModule.class,
          DialpadViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ImportContactsViewModel_HiltModules.BindsModule.class,
          ImportVCardViewModel_HiltModules.BindsModule.class,
          InCallViewModel_HiltModules.BindsModule.class,
          LinkContactViewModel_HiltModules.BindsModule.class,
          LogInteractionViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MergeDuplicatesViewModel_HiltModules.BindsModule.class,
          MyQuotesViewModel_HiltModules.BindsModule.class,
          NumberActionsViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PeopleListViewModel_HiltModules.BindsModule.class,
          PersonDetailViewModel_HiltModules.BindsModule.class,
          QuickRepliesViewModel_HiltModules.BindsModule.class,
          SaveNumberViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SpeedDialViewModel_HiltModules.BindsModule.class,
          WidthDashboardViewModel_HiltModules.BindsModule.class,
          YearInReviewViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // This is the type ViewModelCBuilderModule binds, so the view-model factory can start a fresh
    // ViewModelC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }
}
