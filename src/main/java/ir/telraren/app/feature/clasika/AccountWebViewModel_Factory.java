/*
 * Builds AccountWebViewModel instances for Dagger. create stores a provider of the session
 * repository, and each get call asks that provider for a repository and hands it to newInstance,
 * which calls the constructor.
 */
package ir.telraren.app.feature.clasika;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.clasika.ClasikaSessionRepository;

public final class AccountWebViewModel_Factory implements Factory<AccountWebViewModel> {
  private final Provider<ClasikaSessionRepository> sessionRepositoryProvider;

  private AccountWebViewModel_Factory(
      Provider<ClasikaSessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public AccountWebViewModel get() {
    // The repository is fetched on every call rather than kept here, so whether two view models
    // share one depends on how the provider is scoped.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static AccountWebViewModel_Factory create(
      Provider<ClasikaSessionRepository> sessionRepositoryProvider) {
    return new AccountWebViewModel_Factory(sessionRepositoryProvider);
  }

  public static AccountWebViewModel newInstance(ClasikaSessionRepository sessionRepository) {
    return new AccountWebViewModel(sessionRepository);
  }
}
