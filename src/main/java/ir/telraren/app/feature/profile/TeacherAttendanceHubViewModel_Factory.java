/*
 * Builds TeacherAttendanceHubViewModel objects for Dagger from four providers: the saved-state
 * handle, class book repository, attendance DAO and class day event repository. create stores the
 * providers once. Each get call pulls one value from every provider and passes them to
 * newInstance, which holds the only constructor call. The arguments are matched by position, so a
 * change to the constructor's parameters needs matching edits in get, create and newInstance.
 */
package ir.telraren.app.feature.profile;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ClassDayEventRepository;

public final class TeacherAttendanceHubViewModel_Factory implements Factory<TeacherAttendanceHubViewModel> {
  /**
   * There is one provider field per constructor parameter, in constructor order.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<ClassDayEventRepository> classDayEventRepositoryProvider;

  /**
   * The constructor is private so create is the only entry point. It stores the providers without
   * calling them.
   */
  private TeacherAttendanceHubViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<AttendanceDao> attendanceDaoProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.classDayEventRepositoryProvider = classDayEventRepositoryProvider;
  }

  @Override
  public TeacherAttendanceHubViewModel get() {
    // All four providers are asked again on every call, so two calls make eight provider calls,
    // and any unscoped dependency is rebuilt for each view model.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), attendanceDaoProvider.get(), classDayEventRepositoryProvider.get());
  }

  public static TeacherAttendanceHubViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<AttendanceDao> attendanceDaoProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider) {
    return new TeacherAttendanceHubViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, attendanceDaoProvider, classDayEventRepositoryProvider);
  }

  /**
   * This is static so code that already holds all four dependencies can build the view model
   * directly.
   */
  public static TeacherAttendanceHubViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, AttendanceDao attendanceDao,
      ClassDayEventRepository classDayEventRepository) {
    return new TeacherAttendanceHubViewModel(savedStateHandle, classBookRepository, attendanceDao, classDayEventRepository);
  }
}
