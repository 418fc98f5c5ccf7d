/*
 * Builds AddStudentViewModel instances from six dependencies: a saved state handle, the class
 * book, student and merge repositories, app preferences and the guardian DAO. create wraps six
 * providers in a factory object, and each later get call asks every provider for one value and
 * passes the values to newInstance, which calls the view model constructor. The factory keeps only
 * the final provider references and no other state, so one factory can serve any number of
 * requests.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.GuardianDao;
import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.StudentMergeRepository;
import ir.telraren.app.data.repository.StudentRepository;

public final class AddStudentViewModel_Factory implements Factory<AddStudentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<StudentMergeRepository> mergeRepositoryProvider;

  private final Provider<GuardianDao> guardianDaoProvider;

  /**
   * Private, so instances come only from create; it just stores the providers and asks none of
   * them for a value, so no dependency is resolved until a view model is requested.
   */
  private AddStudentViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<StudentMergeRepository> mergeRepositoryProvider,
      Provider<GuardianDao> guardianDaoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.mergeRepositoryProvider = mergeRepositoryProvider;
    this.guardianDaoProvider = guardianDaoProvider;
  }

  /**
   * Resolves the providers in the constructor's parameter order, from the saved state handle
   * through the guardian DAO; because newInstance always uses new, each call returns a separate
   * AddStudentViewModel, while whether the dependencies are fresh or shared depends on how each
   * provider is bound.
   */
  @Override
  public AddStudentViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentRepositoryProvider.get(), appPreferencesProvider.get(), mergeRepositoryProvider.get(), guardianDaoProvider.get());
  }

  public static AddStudentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<StudentMergeRepository> mergeRepositoryProvider,
      Provider<GuardianDao> guardianDaoProvider) {
    return new AddStudentViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentRepositoryProvider, appPreferencesProvider, mergeRepositoryProvider, guardianDaoProvider);
  }

  /**
   * Construction step shared by get and by callers that already hold resolved dependencies;
   * keeping it in one place means both paths pass the arguments in the same order.
   */
  public static AddStudentViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentRepository studentRepository,
      AppPreferences appPreferences, StudentMergeRepository mergeRepository,
      GuardianDao guardianDao) {
    return new AddStudentViewModel(savedStateHandle, classBookRepository, studentRepository, appPreferences, mergeRepository, guardianDao);
  }
}
