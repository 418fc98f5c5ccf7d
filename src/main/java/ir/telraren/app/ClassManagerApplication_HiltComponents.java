/*
 * Declares the dependency graph for the app as nested Dagger components under Hilt's standard
 * scopes: an application-wide root, and children for retained activity state, activities,
 * ViewModels, fragments, views, views inside fragments, and services. Each child is reached
 * through a builder that a small builder module binds to Hilt's generic builder interface. Hilt's
 * component managers fetch those builders through the entry-point interfaces that each parent
 * component implements. A component therefore has to exist before any of its children, and an
 * activity's component exists only after the retained component for that activity. Feature
 * ViewModels, background workers and several app entry points are wired in through the module
 * lists below.
 */
package ir.telraren.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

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
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import ir.telraren.app.data.telemetry.TelemetryEntryPoint;
import ir.telraren.app.data.telemetry.TelemetryFlushWorker_HiltModule;
import ir.telraren.app.di.DatabaseModule;
import ir.telraren.app.feature.attendance.AttendanceReportViewModel_HiltModules;
import ir.telraren.app.feature.attendance.AttendanceViewModel_HiltModules;
import ir.telraren.app.feature.backup.BackupViewModel_HiltModules;
import ir.telraren.app.feature.books.BookSettingsViewModel_HiltModules;
import ir.telraren.app.feature.books.BooksViewModel_HiltModules;
import ir.telraren.app.feature.books.EditBookViewModel_HiltModules;
import ir.telraren.app.feature.budget.BudgetEntryViewModel_HiltModules;
import ir.telraren.app.feature.budget.BudgetViewModel_HiltModules;
import ir.telraren.app.feature.budget.MultiGradeBudgetHubViewModel_HiltModules;
import ir.telraren.app.feature.clasika.AccountWebViewModel_HiltModules;
import ir.telraren.app.feature.clasika.ClasikaConnectViewModel_HiltModules;
import ir.telraren.app.feature.classaward.ClassAwardViewModel_HiltModules;
import ir.telraren.app.feature.dashboard.DashboardViewModel_HiltModules;
import ir.telraren.app.feature.evaluation.EvaluationViewModel_HiltModules;
import ir.telraren.app.feature.gamification.GamificationViewModel_HiltModules;
import ir.telraren.app.feature.grouping.ClassGroupingViewModel_HiltModules;
import ir.telraren.app.feature.hamtarh.TarhHamiViewModel_HiltModules;
import ir.telraren.app.feature.homework.AddHomeworkViewModel_HiltModules;
import ir.telraren.app.feature.homework.HomeworkDetailViewModel_HiltModules;
import ir.telraren.app.feature.homework.HomeworkListViewModel_HiltModules;
import ir.telraren.app.feature.honors.HonorsViewModel_HiltModules;
import ir.telraren.app.feature.inbox.AppInboxViewModel_HiltModules;
import ir.telraren.app.feature.inbox.InboxMenuEntryPoint;
import ir.telraren.app.feature.inspection.InspectionDetailViewModel_HiltModules;
import ir.telraren.app.feature.inspection.InspectionFormViewModel_HiltModules;
import ir.telraren.app.feature.inspection.InspectionListViewModel_HiltModules;
import ir.telraren.app.feature.lessonplan.DailyLessonPlanEntryViewModel_HiltModules;
import ir.telraren.app.feature.lessonplan.DailyLessonPlanViewModel_HiltModules;
import ir.telraren.app.feature.lessonpoints.LessonPointsViewModel_HiltModules;
import ir.telraren.app.feature.license.LicenseViewModel_HiltModules;
import ir.telraren.app.feature.lock.AppLockViewModel_HiltModules;
import ir.telraren.app.feature.lock.PinSetupViewModel_HiltModules;
import ir.telraren.app.feature.lottery.LotteryViewModel_HiltModules;
import ir.telraren.app.feature.meetings.MeetingTypeArchiveViewModel_HiltModules;
import ir.telraren.app.feature.meetings.MeetingsViewModel_HiltModules;
import ir.telraren.app.feature.objectives.MultiGradeObjectivesHubViewModel_HiltModules;
import ir.telraren.app.feature.objectives.ObjectiveDetailViewModel_HiltModules;
import ir.telraren.app.feature.objectives.ObjectivesEntryViewModel_HiltModules;
import ir.telraren.app.feature.objectives.ObjectivesViewModel_HiltModules;
import ir.telraren.app.feature.portal.ParentMessagesViewModel_HiltModules;
import ir.telraren.app.feature.portal.SendToClasikaViewModel_HiltModules;
import ir.telraren.app.feature.profile.ClassEvaluationAnalysisViewModel_HiltModules;
import ir.telraren.app.feature.profile.TeacherAttendanceHubViewModel_HiltModules;
import ir.telraren.app.feature.profile.TeacherProfileViewModel_HiltModules;
import ir.telraren.app.feature.reminders.BirthdayAlertViewModel_HiltModules;
import ir.telraren.app.feature.reminders.BookRemindersViewModel_HiltModules;
import ir.telraren.app.feature.reminders.RemindersViewModel_HiltModules;
import ir.telraren.app.feature.reportcard.ReportCardEditorViewModel_HiltModules;
import ir.telraren.app.feature.reportcard.ReportCardListViewModel_HiltModules;
import ir.telraren.app.feature.reports.BookReportsViewModel_HiltModules;
import ir.telraren.app.feature.reports.CustomReportViewModel_HiltModules;
import ir.telraren.app.feature.reports.EvaluationReportViewModel_HiltModules;
import ir.telraren.app.feature.reports.FullReportViewModel_HiltModules;
import ir.telraren.app.feature.reports.HomeworkReportViewModel_HiltModules;
import ir.telraren.app.feature.reports.ReportsViewModel_HiltModules;
import ir.telraren.app.feature.schedule.MultiGradeScheduleHubViewModel_HiltModules;
import ir.telraren.app.feature.schedule.ScheduleEntryViewModel_HiltModules;
import ir.telraren.app.feature.schedule.ScheduleViewModel_HiltModules;
import ir.telraren.app.feature.settings.SettingsViewModel_HiltModules;
import ir.telraren.app.feature.silence.SilenceViewModel_HiltModules;
import ir.telraren.app.feature.splash.SplashViewModel_HiltModules;
import ir.telraren.app.feature.sports.FootballLeagueViewModel_HiltModules;
import ir.telraren.app.feature.sports.FootballTeamsViewModel_HiltModules;
import ir.telraren.app.feature.sports.SportArchiveViewModel_HiltModules;
import ir.telraren.app.feature.sports.SportsViewModel_HiltModules;
import ir.telraren.app.feature.students.AddStudentViewModel_HiltModules;
import ir.telraren.app.feature.students.StudentAttendanceAnalysisViewModel_HiltModules;
import ir.telraren.app.feature.students.StudentEvaluationAnalysisViewModel_HiltModules;
import ir.telraren.app.feature.students.StudentPortfolioViewModel_HiltModules;
import ir.telraren.app.feature.students.StudentProfileViewModel_HiltModules;
import ir.telraren.app.feature.students.StudentSubjectEvaluationViewModel_HiltModules;
import ir.telraren.app.feature.students.StudentSubjectPortfolioViewModel_HiltModules;
import ir.telraren.app.feature.students.StudentsViewModel_HiltModules;
import ir.telraren.app.feature.tour.TourViewModel_HiltModules;
import ir.telraren.app.feature.welcome.WelcomeViewModel_HiltModules;
import ir.telraren.app.notifications.AppInboxWorker_HiltModule;
import ir.telraren.app.notifications.ReminderCheckWorker_HiltModule;
import ir.telraren.app.notifications.ReminderEntryPoint;
import ir.telraren.app.notifications.WeekendPlanningEntryPoint;
import ir.telraren.app.ui.AppEditionViewModel_HiltModules;
import ir.telraren.app.ui.theme.AppThemeViewModel_HiltModules;

import jakarta.inject.Singleton;

/**
 * Holder only: every component and builder module is a nested type, so tools and manager classes
 * can find the whole hierarchy under one outer name.
 */
public final class ClassManagerApplication_HiltComponents {
  /**
   * The private constructor means the outer class is never instantiated; all use goes through its
   * static nested types.
   */
  private ClassManagerApplication_HiltComponents() {
  }

  /**
   * Declaring ViewWithFragmentC as a subcomponent of this module makes it a child of whichever
   * component installs the module, which is FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases the concrete builder to Hilt's generic ViewWithFragmentComponentBuilder, the type
     * that ViewComponentManager asks for through the entry point FragmentC implements; without
     * this binding that request has nothing to resolve to.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so every FragmentC is created as a child of an activity's component
   * and can see its bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Exposes the FragmentC builder as FragmentComponentBuilder, which FragmentComponentManager
     * obtains from ActivityC when a fragment needs injection.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so a plain view's component hangs off its activity rather than off a
   * fragment.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Lets ViewComponentManager obtain a ViewC builder as the generic ViewComponentBuilder through
     * ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ViewModelC is a child of the retained component and
   * shares its lifetime-scoped bindings instead of an activity's.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Gives HiltViewModelFactory a ViewModelComponentBuilder, so it can build one ViewModelC for
     * each ViewModel it creates.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which is why an activity's component can only be built after
   * the retained component for that activity exists.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager reaches this binding through ActivityRetainedC's
     * ActivityComponentBuilderEntryPoint and uses it to create the activity's component.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, making the retained component a direct child of the application
   * component.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Bound to the generic type so that the retained-component manager can fetch it from
     * SingletonC through the builder entry point SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components are siblings of the retained component and do
   * not depend on any activity.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * ServiceComponentManager obtains this builder through SingletonC's
     * ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Root of the graph and the only full Component here; every other type below is reached from it
   * through a chain of builders. ApplicationContextModule needs the application context supplied
   * when the component is built, and it provides the context bindings that the other modules
   * depend on. The three worker modules, together with HiltWrapper_WorkerFactoryModule, contribute
   * worker factories to the worker factory provided here, so a new injectable worker needs its
   * module added to this list. Carrying both the jakarta and javax Singleton scopes lets a binding
   * scoped with either annotation be held once in this component. The extra interfaces are entry
   * points that code outside injection can read from the application component, and the
   * application-class injector.
   */
  @Component(
      modules = {
          AppInboxWorker_HiltModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ReminderCheckWorker_HiltModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          TelemetryFlushWorker_HiltModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, ClassManagerApplication_GeneratedInjector, TelemetryEntryPoint, InboxMenuEntryPoint, ReminderEntryPoint, WeekendPlanningEntryPoint {
  }

  /**
   * Leaf component for views created with a fragment context. It installs no modules, so it adds
   * no bindings and only sees what FragmentC and its ancestors provide.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * The builder interface adds nothing of its own; Hilt's ViewWithFragmentComponentBuilder
     * supplies the setter for the view, and the builder module above aliases this type to it.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Component for one fragment, a child of ActivityC. It installs the builder module for views
   * inside fragments, and it implements the entry point that ViewComponentManager uses to reach
   * that builder. DefaultViewModelFactories.FragmentEntryPoint is how a fragment's default
   * ViewModel factory is read from this component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Built through FragmentComponentManager with the fragment instance before the fragment's
     * fields are injected; the concrete type is bound to FragmentComponentBuilder in
     * FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for views attached to an activity rather than a fragment. With no modules, it
   * only sees bindings from ActivityC and above.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Obtained through ActivityC's ViewComponentBuilderEntryPoint and then given the view before
     * the component is built.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component built for each ViewModel instance. Each BindsModule adds one feature ViewModel to
   * the map that HiltViewModelFactory reads through ViewModelFactoriesEntryPoint.
   * HiltWrapper_HiltViewModelFactory_ViewModelModule supplies that factory's own bindings. A
   * ViewModel whose BindsModule is missing here cannot be created by the factory, even when its
   * KeyModule is listed in ActivityRetainedC. Each feature ViewModel listed here also appears in
   * that KeyModule list, so adding or removing a ViewModel has to touch both lists.
   */
  @Subcomponent(
      modules = {
          AccountWebViewModel_HiltModules.BindsModule.class,
          AddHomeworkViewModel_HiltModules.BindsModule.class,
          AddStudentViewModel_HiltModules.BindsModule.class,
          AppEditionViewModel_HiltModules.BindsModule.class,
          AppInboxViewModel_HiltModules.BindsModule.class,
          AppLockViewModel_HiltModules.BindsModule.class,
          AppThemeViewModel_HiltModules.BindsModule.class,
          AttendanceReportViewModel_HiltModules.BindsModule.class,
          AttendanceViewModel_HiltModules.BindsModule.class,
          BackupViewModel_HiltModules.BindsModule.class,
          BirthdayAlertViewModel_HiltModules.BindsModule.class,
          BookRemindersViewModel_HiltModules.BindsModule.class,
          BookReportsViewModel_HiltModules.BindsModule.class,
          BookSettingsViewModel_HiltModules.BindsModule.class,
          BooksViewModel_HiltModules.BindsModule.class,
          BudgetEntryViewModel_HiltModules.BindsModule.class,
          BudgetViewModel_HiltModules.BindsModule.class,
          ClasikaConnectViewModel_HiltModules.BindsModule.class,
          ClassAwardViewModel_HiltModules.BindsModule.class,
          ClassEvaluationAnalysisViewModel_HiltModules.BindsModule.class,
          ClassGroupingViewModel_HiltModules.BindsModule.class,
          CustomReportViewModel_HiltModules.BindsModule.class,
          DailyLessonPlanEntryViewModel_HiltModules.BindsModule.class,
          DailyLessonPlanViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          EditBookViewModel_HiltModules.BindsModule.class,
          EvaluationReportViewModel_HiltModules.BindsModule.class,
          EvaluationViewModel_HiltModules.BindsModule.class,
          FootballLeagueViewModel_HiltModules.BindsModule.class,
          FootballTeamsViewModel_HiltModules.BindsModule.class,
          FullReportViewModel_HiltModules.BindsModule.class,
          GamificationViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeworkDetailViewModel_HiltModules.BindsModule.class,
          HomeworkListViewModel_HiltModules.BindsModule.class,
          HomeworkReportViewModel_HiltModules.BindsModule.class,
          HonorsViewModel_HiltModules.BindsModule.class,
          InspectionDetailViewModel_HiltModules.BindsModule.class,
          InspectionFormViewModel_HiltModules.BindsModule.class,
          InspectionListViewModel_HiltModules.BindsModule.class,
          LessonPointsViewModel_HiltModules.BindsModule.class,
          LicenseViewModel_HiltModules.BindsModule.class,
          LotteryViewModel_HiltModules.BindsModule.class,
          MeetingTypeArchiveViewModel_HiltModules.BindsModule.class,
          MeetingsViewModel_HiltModules.BindsModule.class,
          MultiGradeBudgetHubViewModel_HiltModules.BindsModule.class,
          MultiGradeObjectivesHubViewModel_HiltModules.BindsModule.class,
          MultiGradeScheduleHubViewModel_HiltModules.BindsModule.class,
          ObjectiveDetailViewModel_HiltModules.BindsModule.class,
          ObjectivesEntryViewModel_HiltModules.BindsModule.class,
          ObjectivesViewModel_HiltModules.BindsModule.class,
          ParentMessagesViewModel_HiltModules.BindsModule.class,
          PinSetupViewModel_HiltModules.BindsModule.class,
          RemindersViewModel_HiltModules.BindsModule.class,
          ReportCardEditorViewModel_HiltModules.BindsModule.class,
          ReportCardListViewModel_HiltModules.BindsModule.class,
          ReportsViewModel_HiltModules.BindsModule.class,
          ScheduleEntryViewModel_HiltModules.BindsModule.class,
          ScheduleViewModel_HiltModules.BindsModule.class,
          SendToClasikaViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SilenceViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          SportArchiveViewModel_HiltModules.BindsModule.class,
          SportsViewModel_HiltModules.BindsModule.class,
          StudentAttendanceAnalysisViewModel_HiltModules.BindsModule.class,
          StudentEvaluationAnalysisViewModel_HiltModules.BindsModule.class,
          StudentPortfolioViewModel_HiltModules.BindsModule.class,
          StudentProfileViewModel_HiltModules.BindsModule.class,
          StudentSubjectEvaluationViewModel_HiltModules.BindsModule.class,
          StudentSubjectPortfolioViewModel_HiltModules.BindsModule.class,
          StudentsViewModel_HiltModules.BindsModule.class,
          TarhHamiViewModel_HiltModules.BindsModule.class,
          TeacherAttendanceHubViewModel_HiltModules.BindsModule.class,
          TeacherProfileViewModel_HiltModules.BindsModule.class,
          TourViewModel_HiltModules.BindsModule.class,
          WelcomeViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // HiltViewModelFactory supplies the SavedStateHandle and the ViewModel lifecycle to this
    // builder each time it creates a ViewModel, so no two ViewModels share a component.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component for one activity, a child of ActivityRetainedC. Installing FragmentCBuilderModule
   * and ViewCBuilderModule here makes the fragment and view components its children. The
   * activity-level wrapper modules supply the activity bindings and the default ViewModel factory
   * that DefaultViewModelFactories.ActivityEntryPoint exposes. MainActivity_GeneratedInjector ties
   * MainActivity's field injection to this component, so those fields can use any binding from
   * this component or its ancestors.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, MainActivity_GeneratedInjector {
    // ActivityComponentManager gets this builder from ActivityRetainedC, passes it the activity,
    // and builds the component on the activity's first injection.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that outlives configuration changes of one activity. The KeyModules add each feature
   * ViewModel's class to the set of keys that tells the activity and fragment default factories
   * which ViewModels are Hilt-created. Keeping the keys here, apart from the BindsModules in
   * ViewModelC, means a lookup can check a class without building a ViewModel. The lifecycle and
   * SavedStateHandle wrapper modules supply the retained lifecycle and the saved state that
   * ViewModel creation reads. This component also installs the builder modules for ActivityC and
   * ViewModelC, making both its children.
   */
  @Subcomponent(
      modules = {
          AccountWebViewModel_HiltModules.KeyModule.class,
          AddHomeworkViewModel_HiltModules.KeyModule.class,
          AddStudentViewModel_HiltModules.KeyModule.class,
          AppEditionViewModel_HiltModules.KeyModule.class,
          AppInboxViewModel_HiltModules.KeyModule.class,
          AppLockViewModel_HiltModules.KeyModule.class,
          AppThemeViewModel_HiltModules.KeyModule.class,
          AttendanceReportViewModel_HiltModules.KeyModule.class,
          AttendanceViewModel_HiltModules.KeyModule.class,
          BackupViewModel_HiltModules.KeyModule.class,
          BirthdayAlertViewModel_HiltModules.KeyModule.class,
          BookRemindersViewModel_HiltModules.KeyModule.class,
          BookReportsViewModel_HiltModules.KeyModule.class,
          BookSettingsViewModel_HiltModules.KeyModule.class,
          BooksViewModel_HiltModules.KeyModule.class,
          BudgetEntryViewModel_HiltModules.KeyModule.class,
          BudgetViewModel_HiltModules.KeyModule.class,
          ClasikaConnectViewModel_HiltModules.KeyModule.class,
          ClassAwardViewModel_HiltModules.KeyModule.class,
          ClassEvaluationAnalysisViewModel_HiltModules.KeyModule.class,
          ClassGroupingViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CustomReportViewModel_HiltModules.KeyModule.class,
          DailyLessonPlanEntryViewModel_HiltModules.KeyModule.class,
          DailyLessonPlanViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          EditBookViewModel_HiltModules.KeyModule.class,
          EvaluationReportViewModel_HiltModules.KeyModule.class,
          EvaluationViewModel_HiltModules.KeyModule.class,
          FootballLeagueViewModel_HiltModules.KeyModule.class,
          FootballTeamsViewModel_HiltModules.KeyModule.class,
          FullReportViewModel_HiltModules.KeyModule.class,
          GamificationViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeworkDetailViewModel_HiltModules.KeyModule.class,
          HomeworkListViewModel_HiltModules.KeyModule.class,
          HomeworkReportViewModel_HiltModules.KeyModule.class,
          HonorsViewModel_HiltModules.KeyModule.class,
          InspectionDetailViewModel_HiltModules.KeyModule.class,
          InspectionFormViewModel_HiltModules.KeyModule.class,
          InspectionListViewModel_HiltModules.KeyModule.class,
          LessonPointsViewModel_HiltModules.KeyModule.class,
          LicenseViewModel_HiltModules.KeyModule.class,
          LotteryViewModel_HiltModules.KeyModule.class,
          MeetingTypeArchiveViewModel_HiltModules.KeyModule.class,
          MeetingsViewModel_HiltModules.KeyModule.class,
          MultiGradeBudgetHubViewModel_HiltModules.KeyModule.class,
          MultiGradeObjectivesHubViewModel_HiltModules.KeyModule.class,
          MultiGradeScheduleHubViewModel_HiltModules.KeyModule.class,
          ObjectiveDetailViewModel_HiltModules.KeyModule.class,
          ObjectivesEntryViewModel_HiltModules.KeyModule.class,
          ObjectivesViewModel_HiltModules.KeyModule.class,
          ParentMessagesViewModel_HiltModules.KeyModule.class,
          PinSetupViewModel_HiltModules.KeyModule.class,
          RemindersViewModel_HiltModules.KeyModule.class,
          ReportCardEditorViewModel_HiltModules.KeyModule.class,
          ReportCardListViewModel_HiltModules.KeyModule.class,
          ReportsViewModel_HiltModules.KeyModule.class,
          ScheduleEntryViewModel_HiltModules.KeyModule.class,
          ScheduleViewModel_HiltModules.KeyModule.class,
          SendToClasikaViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SilenceViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          SportArchiveViewModel_HiltModules.KeyModule.class,
          SportsViewModel_HiltModules.KeyModule.class,
          StudentAttendanceAnalysisViewModel_HiltModules.KeyModule.class,
          StudentEvaluationAnalysisViewModel_HiltModules.KeyModule.class,
          StudentPortfolioViewModel_HiltModules.KeyModule.class,
          StudentProfileViewModel_HiltModules.KeyModule.class,
          StudentSubjectEvaluationViewModel_HiltModules.KeyModule.class,
          StudentSubjectPortfolioViewModel_HiltModules.KeyModule.class,
          StudentsViewModel_HiltModules.KeyModule.class,
          TarhHamiViewModel_HiltModules.KeyModule.class,
          TeacherAttendanceHubViewModel_HiltModules.KeyModule.class,
          TeacherProfileViewModel_HiltModules.KeyModule.class,
          TourViewModel_HiltModules.KeyModule.class,
          WelcomeViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Created through the builder SingletonC exposes, once for each retained activity scope;
    // HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint gives the
    // manager access to the lifecycle it clears when that scope ends.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Component for one service, a direct child of SingletonC. It adds no modules of its own, so a
   * service sees application-wide bindings only.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * ServiceComponentManager takes this builder from SingletonC and sets the service instance
     * before building.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }
}
