/*
 * Builds AddHomeworkViewModel instances for Dagger from six providers: saved state, class book,
 * student DAO, schedule, class group and homework. create() only records the providers. Each get()
 * resolves all six, in constructor order, and passes the values to newInstance(), which calls the
 * constructor. Because the fields are final and assigned only in the private constructor, one
 * factory always draws from the same providers. Tests or other callers can use newInstance()
 * directly with ready-made dependencies.
 */
package ir.telraren.app.feature.homework;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ClassGroupRepository;
import ir.telraren.app.data.repository.HomeworkRepository;
import ir.telraren.app.data.repository.ScheduleRepository;

public final class AddHomeworkViewModel_Factory implements Factory<AddHomeworkViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private final Provider<ClassGroupRepository> classGroupRepositoryProvider;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  /**
   * Private, so instances come only from create(). Storing the providers here resolves nothing,
   * which keeps any dependency work deferred until get().
   */
  private AddHomeworkViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<ClassGroupRepository> classGroupRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
    this.classGroupRepositoryProvider = classGroupRepositoryProvider;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
  }

  /**
   * Every call resolves each provider again and returns a new view model, never a cached one. Any
   * sharing of the repositories or the DAO comes from the providers' own scoping.
   */
  @Override
  public AddHomeworkViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), scheduleRepositoryProvider.get(), classGroupRepositoryProvider.get(), homeworkRepositoryProvider.get());
  }

  public static AddHomeworkViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<ClassGroupRepository> classGroupRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    return new AddHomeworkViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, scheduleRepositoryProvider, classGroupRepositoryProvider, homeworkRepositoryProvider);
  }

  /**
   * Parameters are forwarded positionally to the AddHomeworkViewModel constructor. A change to
   * that constructor's parameter list must be mirrored here, in get(), in create() and in the
   * provider fields.
   */
  public static AddHomeworkViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao,
      ScheduleRepository scheduleRepository, ClassGroupRepository classGroupRepository,
      HomeworkRepository homeworkRepository) {
    return new AddHomeworkViewModel(savedStateHandle, classBookRepository, studentDao, scheduleRepository, classGroupRepository, homeworkRepository);
  }
}
