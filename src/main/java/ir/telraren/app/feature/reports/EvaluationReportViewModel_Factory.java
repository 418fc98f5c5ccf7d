/*
 * Builds an EvaluationReportViewModel from seven dependencies held as providers: the saved state
 * handle, the class book, objective and class-day-event repositories, the student and evaluation
 * DAOs, and the book settings store. create stores the providers. get resolves each one per call
 * and passes the values to newInstance, which forwards them unchanged to the view model
 * constructor. Unlike the other report factories, there is no attendance DAO here.
 */
package ir.telraren.app.feature.reports;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ClassDayEventRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

public final class EvaluationReportViewModel_Factory implements Factory<EvaluationReportViewModel> {
  /**
   * Every provider field is final and is read only in get, so the factory never swaps its sources
   * after create.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<ClassDayEventRepository> classDayEventRepositoryProvider;

  /**
   * Reachable only through create. Each parameter is copied to the field of the same name and
   * nothing else happens.
   */
  private EvaluationReportViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.classDayEventRepositoryProvider = classDayEventRepositoryProvider;
  }

  @Override
  public EvaluationReportViewModel get() {
    // Calls all seven providers on each call, in the order the constructor expects, with the
    // class-day-event repository last. A provider that throws stops creation before any view model
    // exists.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), evaluationDaoProvider.get(), objectiveRepositoryProvider.get(), bookSettingsStoreProvider.get(), classDayEventRepositoryProvider.get());
  }

  /**
   * Stores whatever providers it is given without validation. Nulls are not rejected here and only
   * fail once get calls them.
   */
  public static EvaluationReportViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider) {
    return new EvaluationReportViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, evaluationDaoProvider, objectiveRepositoryProvider, bookSettingsStoreProvider, classDayEventRepositoryProvider);
  }

  /**
   * Can be called directly with ready objects, bypassing providers entirely. Its parameter list
   * mirrors the view model constructor one to one.
   */
  public static EvaluationReportViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao,
      EvaluationDao evaluationDao, ObjectiveRepository objectiveRepository,
      BookSettingsStore bookSettingsStore, ClassDayEventRepository classDayEventRepository) {
    return new EvaluationReportViewModel(savedStateHandle, classBookRepository, studentDao, evaluationDao, objectiveRepository, bookSettingsStore, classDayEventRepository);
  }
}
