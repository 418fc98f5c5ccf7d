/*
 * Produces a new BooksViewModel on request. create stores a Provider for the book repository and
 * one for the preferences. Each get call asks both providers for a value and hands the values to
 * newInstance, which calls the constructor directly.
 */
package ir.telraren.app.feature.books;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.repository.ClassBookRepository;

public final class BooksViewModel_Factory implements Factory<BooksViewModel> {
  private final Provider<ClassBookRepository> repositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private BooksViewModel_Factory(Provider<ClassBookRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public BooksViewModel get() {
    // Both providers are queried on every call, repository first. Whether instances share these
    // objects depends on how the providers are scoped.
    return newInstance(repositoryProvider.get(), appPreferencesProvider.get());
  }

  public static BooksViewModel_Factory create(
      Provider<ClassBookRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new BooksViewModel_Factory(repositoryProvider, appPreferencesProvider);
  }

  public static BooksViewModel newInstance(ClassBookRepository repository,
      AppPreferences appPreferences) {
    return new BooksViewModel(repository, appPreferences);
  }
}
