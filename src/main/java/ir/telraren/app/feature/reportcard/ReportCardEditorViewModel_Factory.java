/*
 * Builds ReportCardEditorViewModel instances for Dagger by holding one Provider per constructor
 * dependency and resolving them only when a view model is requested. create wraps the six
 * providers in a factory, get asks each provider for a value and passes them to newInstance, and
 * newInstance calls the view model constructor directly. Each get call constructs a new view
 * model; whether its dependencies are shared depends on the providers passed to create.
 */
package ir.telraren.app.feature.reportcard;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ReportCardRepository;
import ir.telraren.app.domain.curriculum.ReportCardFeedbackCatalog;

public final class ReportCardEditorViewModel_Factory implements Factory<ReportCardEditorViewModel> {
  /**
   * The six provider fields are assigned once in the constructor and never changed, and their
   * order mirrors the view model constructor's parameters.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<ReportCardRepository> reportCardRepositoryProvider;

  private final Provider<ReportCardFeedbackCatalog> feedbackCatalogProvider;

  /**
   * Private, so instances come only through create.
   */
  private ReportCardEditorViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<ReportCardRepository> reportCardRepositoryProvider,
      Provider<ReportCardFeedbackCatalog> feedbackCatalogProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.reportCardRepositoryProvider = reportCardRepositoryProvider;
    this.feedbackCatalogProvider = feedbackCatalogProvider;
  }

  @Override
  public ReportCardEditorViewModel get() {
    // Providers are read here rather than at construction, so a failing dependency throws only
    // when a view model is requested. The argument order must match newInstance exactly, because
    // two parameters swapped would not compile only if their types differ.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), bookSettingsStoreProvider.get(), reportCardRepositoryProvider.get(), feedbackCatalogProvider.get());
  }

  /**
   * Stores the providers without calling them, so creating the factory resolves no dependencies.
   */
  public static ReportCardEditorViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<ReportCardRepository> reportCardRepositoryProvider,
      Provider<ReportCardFeedbackCatalog> feedbackCatalogProvider) {
    return new ReportCardEditorViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, bookSettingsStoreProvider, reportCardRepositoryProvider, feedbackCatalogProvider);
  }

  /**
   * Lets a caller that already holds the dependencies build the view model without providers. No
   * null checks are made here, so any null is passed straight to the constructor.
   */
  public static ReportCardEditorViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao,
      BookSettingsStore bookSettingsStore, ReportCardRepository reportCardRepository,
      ReportCardFeedbackCatalog feedbackCatalog) {
    return new ReportCardEditorViewModel(savedStateHandle, classBookRepository, studentDao, bookSettingsStore, reportCardRepository, feedbackCatalog);
  }
}
