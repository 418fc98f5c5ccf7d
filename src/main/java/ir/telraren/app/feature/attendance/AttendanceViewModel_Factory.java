/*
 * Assembles AttendanceViewModel for Dagger from nine dependencies: saved state, the attendance,
 * gamification, class-day-event, schedule and class-book repositories, book settings, auto-award
 * settings, and the Persian occasions provider. create stores one provider per dependency, and get
 * resolves all nine in constructor order and passes them to newInstance, which calls the
 * constructor. No instance is cached, so every get builds a new view model and asks each provider
 * again.
 */
package ir.telraren.app.feature.attendance;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AutoAwardSettings;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.AttendanceRepository;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ClassDayEventRepository;
import ir.telraren.app.data.repository.GamificationRepository;
import ir.telraren.app.data.repository.ScheduleRepository;
import ir.telraren.app.domain.calendar.PersianOccasionsProvider;

public final class AttendanceViewModel_Factory implements Factory<AttendanceViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AttendanceRepository> attendanceRepositoryProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  private final Provider<ClassDayEventRepository> classDayEventRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<AutoAwardSettings> autoAwardSettingsProvider;

  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  /**
   * The field name leaves out the type's name; it is a provider of PersianOccasionsProvider,
   * matching the occasionsProvider constructor parameter.
   */
  private final Provider<PersianOccasionsProvider> occasionsProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  /**
   * Private, so create is the only entry point; it only stores the providers and resolves nothing.
   */
  private AttendanceViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AttendanceRepository> attendanceRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<AutoAwardSettings> autoAwardSettingsProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<PersianOccasionsProvider> occasionsProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.attendanceRepositoryProvider = attendanceRepositoryProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
    this.classDayEventRepositoryProvider = classDayEventRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.autoAwardSettingsProvider = autoAwardSettingsProvider;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
    this.occasionsProvider = occasionsProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
  }

  @Override
  public AttendanceViewModel get() {
    // Each get call invokes all nine providers once, in the order of the constructor's parameters.
    // Resolution happens here and not at creation, so a dependency that cannot be built fails on
    // this call.
    return newInstance(savedStateHandleProvider.get(), attendanceRepositoryProvider.get(), gamificationRepositoryProvider.get(), classDayEventRepositoryProvider.get(), bookSettingsStoreProvider.get(), autoAwardSettingsProvider.get(), scheduleRepositoryProvider.get(), occasionsProvider.get(), classBookRepositoryProvider.get());
  }

  /**
   * Takes the providers in the same order as the private constructor and newInstance. Every type
   * is distinct, so a wrong order fails to compile rather than wiring the wrong dependency.
   */
  public static AttendanceViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AttendanceRepository> attendanceRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<AutoAwardSettings> autoAwardSettingsProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<PersianOccasionsProvider> occasionsProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    return new AttendanceViewModel_Factory(savedStateHandleProvider, attendanceRepositoryProvider, gamificationRepositoryProvider, classDayEventRepositoryProvider, bookSettingsStoreProvider, autoAwardSettingsProvider, scheduleRepositoryProvider, occasionsProvider, classBookRepositoryProvider);
  }

  /**
   * Builds the view model directly from ready dependencies, without going through providers.
   * Adding or reordering a constructor parameter needs matching edits here, in get, in create and
   * in the fields.
   */
  public static AttendanceViewModel newInstance(SavedStateHandle savedStateHandle,
      AttendanceRepository attendanceRepository, GamificationRepository gamificationRepository,
      ClassDayEventRepository classDayEventRepository, BookSettingsStore bookSettingsStore,
      AutoAwardSettings autoAwardSettings, ScheduleRepository scheduleRepository,
      PersianOccasionsProvider occasionsProvider, ClassBookRepository classBookRepository) {
    return new AttendanceViewModel(savedStateHandle, attendanceRepository, gamificationRepository, classDayEventRepository, bookSettingsStore, autoAwardSettings, scheduleRepository, occasionsProvider, classBookRepository);
  }
}
