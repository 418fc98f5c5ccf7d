/*
 * Builds StudentPortfolioViewModel instances from a saved state handle, an Android Context, the
 * class book, student and student-work repositories and the portfolio export store. create wraps
 * six providers in a factory; each get asks every provider for one value and hands them to
 * newInstance, which calls the view model constructor. The factory holds only the final provider
 * references, so it keeps nothing between calls, and whether the Context or repositories are
 * shared depends on how their providers are bound.
 */
package ir.telraren.app.feature.students;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.PortfolioExportStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.StudentRepository;
import ir.telraren.app.data.repository.StudentWorkRepository;

public final class StudentPortfolioViewModel_Factory implements Factory<StudentPortfolioViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private final Provider<StudentWorkRepository> studentWorkRepositoryProvider;

  private final Provider<PortfolioExportStore> portfolioExportStoreProvider;

  /**
   * Private, so instances come only from create; it only stores the six providers and asks none of
   * them for a value, so resolution waits until get.
   */
  private StudentPortfolioViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<StudentWorkRepository> studentWorkRepositoryProvider,
      Provider<PortfolioExportStore> portfolioExportStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
    this.studentWorkRepositoryProvider = studentWorkRepositoryProvider;
    this.portfolioExportStoreProvider = portfolioExportStoreProvider;
  }

  /**
   * Resolves the providers in constructor parameter order, the saved state handle first and the
   * export store last; every call returns a new StudentPortfolioViewModel because newInstance
   * always constructs with new.
   */
  @Override
  public StudentPortfolioViewModel get() {
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), classBookRepositoryProvider.get(), studentRepositoryProvider.get(), studentWorkRepositoryProvider.get(), portfolioExportStoreProvider.get());
  }

  public static StudentPortfolioViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<StudentWorkRepository> studentWorkRepositoryProvider,
      Provider<PortfolioExportStore> portfolioExportStoreProvider) {
    return new StudentPortfolioViewModel_Factory(savedStateHandleProvider, contextProvider, classBookRepositoryProvider, studentRepositoryProvider, studentWorkRepositoryProvider, portfolioExportStoreProvider);
  }

  /**
   * Construction step shared by get and by callers that already hold the six dependencies, keeping
   * the argument order in one place for both paths.
   */
  public static StudentPortfolioViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, ClassBookRepository classBookRepository,
      StudentRepository studentRepository, StudentWorkRepository studentWorkRepository,
      PortfolioExportStore portfolioExportStore) {
    return new StudentPortfolioViewModel(savedStateHandle, context, classBookRepository, studentRepository, studentWorkRepository, portfolioExportStore);
  }
}
