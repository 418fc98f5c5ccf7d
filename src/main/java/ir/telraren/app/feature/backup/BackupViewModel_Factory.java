/*
 * Produces a new BackupViewModel on request. create stores one Provider for each constructor
 * dependency. Each get call asks both providers for a value and passes the two values to
 * newInstance, which calls the constructor directly.
 */
package ir.telraren.app.feature.backup;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.repository.BackupRepository;

public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<BackupRepository> backupRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private BackupViewModel_Factory(Provider<BackupRepository> backupRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.backupRepositoryProvider = backupRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public BackupViewModel get() {
    // Both providers are queried on every call, repository first, so whether two view models share
    // a repository or preferences object depends on how those providers are scoped.
    return newInstance(backupRepositoryProvider.get(), appPreferencesProvider.get());
  }

  public static BackupViewModel_Factory create(
      Provider<BackupRepository> backupRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new BackupViewModel_Factory(backupRepositoryProvider, appPreferencesProvider);
  }

  public static BackupViewModel newInstance(BackupRepository backupRepository,
      AppPreferences appPreferences) {
    return new BackupViewModel(backupRepository, appPreferences);
  }
}
