/*
 * Assembles AttendanceReportViewModel for Dagger from six dependencies: the saved-state handle,
 * the class-book and class-day-event repositories, the student and attendance DAOs, and the book
 * settings store. create captures one provider per dependency, and get resolves all six and passes
 * them to newInstance, which calls the constructor. Nothing is cached, so each get builds a new
 * view model.
 */
package ir.telraren.app.feature.attendance;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ClassDayEventRepository;

public final class AttendanceReportViewModel_Factory implements Factory<AttendanceReportViewModel> {
  /**
   * The fields hold providers rather than values, so each dependency is resolved only when get
   * runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<ClassDayEventRepository> classDayEventRepositoryProvider;

  /**
   * Private; create is the only way to build one.
   */
  private AttendanceReportViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.classDayEventRepositoryProvider = classDayEventRepositoryProvider;
  }

  @Override
  public AttendanceReportViewModel get() {
    // Resolves the arguments left to right in constructor order. All six types differ, so passing
    // them in the wrong order fails to compile instead of wiring the wrong dependency.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), attendanceDaoProvider.get(), bookSettingsStoreProvider.get(), classDayEventRepositoryProvider.get());
  }

  public static AttendanceReportViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider) {
    return new AttendanceReportViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, attendanceDaoProvider, bookSettingsStoreProvider, classDayEventRepositoryProvider);
  }

  /**
   * The parameter order must match both the constructor and the call in get, so a change to the
   * view model's constructor needs all of them updated together.
   */
  public static AttendanceReportViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao, AttendanceDao attendanceDao,
      BookSettingsStore bookSettingsStore, ClassDayEventRepository classDayEventRepository) {
    return new AttendanceReportViewModel(savedStateHandle, classBookRepository, studentDao, attendanceDao, bookSettingsStore, classDayEventRepository);
  }
}
