/*
 * Fills the dependency fields of a ClassManagerApplication from ten Dagger providers. The factory
 * create stores the providers without resolving them. Each injectMembers call then asks every
 * provider for a value with get and hands it to the matching static setter. That setter writes the
 * field on the instance directly, so those fields must be visible from this package and cannot be
 * private.
 */
package ir.telraren.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ir.telraren.app.data.license.AppInboxController;
import ir.telraren.app.data.license.AppInboxSyncer;
import ir.telraren.app.data.license.LicenseStatusSyncer;
import ir.telraren.app.data.lock.AppLockController;
import ir.telraren.app.data.preferences.RemindersStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.EvaluationRepository;
import ir.telraren.app.data.telemetry.SilentTelemetry;
import ir.telraren.app.notifications.BirthdayReminderSync;

public final class ClassManagerApplication_MembersInjector implements MembersInjector<ClassManagerApplication> {
  /**
   * Providers are kept unresolved here. get is called only inside injectMembers, once per provider
   * per call, so injecting the same instance twice calls each get twice.
   */
  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<EvaluationRepository> evaluationRepositoryProvider;

  private final Provider<RemindersStore> remindersStoreProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<AppLockController> appLockControllerProvider;

  private final Provider<LicenseStatusSyncer> licenseStatusSyncerProvider;

  private final Provider<AppInboxController> appInboxControllerProvider;

  private final Provider<AppInboxSyncer> appInboxSyncerProvider;

  private final Provider<BirthdayReminderSync> birthdayReminderSyncProvider;

  private final Provider<SilentTelemetry> silentTelemetryProvider;

  /**
   * Private so that instances come only from create. It only stores the ten providers and performs
   * no lookups, so building the injector never triggers any get.
   */
  private ClassManagerApplication_MembersInjector(
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<EvaluationRepository> evaluationRepositoryProvider,
      Provider<RemindersStore> remindersStoreProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AppLockController> appLockControllerProvider,
      Provider<LicenseStatusSyncer> licenseStatusSyncerProvider,
      Provider<AppInboxController> appInboxControllerProvider,
      Provider<AppInboxSyncer> appInboxSyncerProvider,
      Provider<BirthdayReminderSync> birthdayReminderSyncProvider,
      Provider<SilentTelemetry> silentTelemetryProvider) {
    // Each provider lands in the field of the same type with no validation, so a null provider
    // fails only later, when injectMembers calls get on it.
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.evaluationRepositoryProvider = evaluationRepositoryProvider;
    this.remindersStoreProvider = remindersStoreProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.appLockControllerProvider = appLockControllerProvider;
    this.licenseStatusSyncerProvider = licenseStatusSyncerProvider;
    this.appInboxControllerProvider = appInboxControllerProvider;
    this.appInboxSyncerProvider = appInboxSyncerProvider;
    this.birthdayReminderSyncProvider = birthdayReminderSyncProvider;
    this.silentTelemetryProvider = silentTelemetryProvider;
  }

  /**
   * Resolves and assigns in declared order, from classBookRepository through silentTelemetry.
   * Values are passed on exactly as returned, with no null check, so a provider returning null
   * leaves a null field. If a get throws, the fields before it are already set and the ones after
   * it stay as they were.
   */
  @Override
  public void injectMembers(ClassManagerApplication instance) {
    injectClassBookRepository(instance, classBookRepositoryProvider.get());
    injectEvaluationRepository(instance, evaluationRepositoryProvider.get());
    injectRemindersStore(instance, remindersStoreProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectAppLockController(instance, appLockControllerProvider.get());
    injectLicenseStatusSyncer(instance, licenseStatusSyncerProvider.get());
    injectAppInboxController(instance, appInboxControllerProvider.get());
    injectAppInboxSyncer(instance, appInboxSyncerProvider.get());
    injectBirthdayReminderSync(instance, birthdayReminderSyncProvider.get());
    injectSilentTelemetry(instance, silentTelemetryProvider.get());
  }

  /**
   * Public way to build the injector. Every parameter has a distinct type, so swapping two
   * arguments fails to compile rather than injecting the wrong object.
   */
  public static MembersInjector<ClassManagerApplication> create(
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<EvaluationRepository> evaluationRepositoryProvider,
      Provider<RemindersStore> remindersStoreProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AppLockController> appLockControllerProvider,
      Provider<LicenseStatusSyncer> licenseStatusSyncerProvider,
      Provider<AppInboxController> appInboxControllerProvider,
      Provider<AppInboxSyncer> appInboxSyncerProvider,
      Provider<BirthdayReminderSync> birthdayReminderSyncProvider,
      Provider<SilentTelemetry> silentTelemetryProvider) {
    return new ClassManagerApplication_MembersInjector(classBookRepositoryProvider, evaluationRepositoryProvider, remindersStoreProvider, workerFactoryProvider, appLockControllerProvider, licenseStatusSyncerProvider, appInboxControllerProvider, appInboxSyncerProvider, birthdayReminderSyncProvider, silentTelemetryProvider);
  }

  /**
   * Each static setter can be called on its own to set one field without touching the others or
   * any provider. It simply overwrites whatever the field held, and a null instance throws
   * NullPointerException.
   */
  public static void injectClassBookRepository(ClassManagerApplication instance,
      ClassBookRepository classBookRepository) {
    instance.classBookRepository = classBookRepository;
  }

  public static void injectEvaluationRepository(ClassManagerApplication instance,
      EvaluationRepository evaluationRepository) {
    instance.evaluationRepository = evaluationRepository;
  }

  public static void injectRemindersStore(ClassManagerApplication instance,
      RemindersStore remindersStore) {
    instance.remindersStore = remindersStore;
  }

  public static void injectWorkerFactory(ClassManagerApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectAppLockController(ClassManagerApplication instance,
      AppLockController appLockController) {
    instance.appLockController = appLockController;
  }

  public static void injectLicenseStatusSyncer(ClassManagerApplication instance,
      LicenseStatusSyncer licenseStatusSyncer) {
    instance.licenseStatusSyncer = licenseStatusSyncer;
  }

  public static void injectAppInboxController(ClassManagerApplication instance,
      AppInboxController appInboxController) {
    instance.appInboxController = appInboxController;
  }

  public static void injectAppInboxSyncer(ClassManagerApplication instance,
      AppInboxSyncer appInboxSyncer) {
    instance.appInboxSyncer = appInboxSyncer;
  }

  public static void injectBirthdayReminderSync(ClassManagerApplication instance,
      BirthdayReminderSync birthdayReminderSync) {
    instance.birthdayReminderSync = birthdayReminderSync;
  }

  /**
   * This is the last field written by injectMembers. Adding a dependency needs a provider field, a
   * constructor and create parameter, a line in injectMembers and a setter like this one; without
   * all of these the new field stays unset.
   */
  public static void injectSilentTelemetry(ClassManagerApplication instance,
      SilentTelemetry silentTelemetry) {
    instance.silentTelemetry = silentTelemetry;
  }
}
