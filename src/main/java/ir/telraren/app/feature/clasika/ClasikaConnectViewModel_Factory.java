/*
 * Builds ClasikaConnectViewModel instances for Dagger. create stores a provider of the session
 * repository, and each get call draws a repository from it and passes that through newInstance to
 * the constructor.
 */
package ir.telraren.app.feature.clasika;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.clasika.ClasikaSessionRepository;

public final class ClasikaConnectViewModel_Factory implements Factory<ClasikaConnectViewModel> {
  private final Provider<ClasikaSessionRepository> sessionRepositoryProvider;

  private ClasikaConnectViewModel_Factory(
      Provider<ClasikaSessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public ClasikaConnectViewModel get() {
    // Nothing is cached here, so each call asks the provider again. Whether view models share a
    // repository depends on the provider's scope.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static ClasikaConnectViewModel_Factory create(
      Provider<ClasikaSessionRepository> sessionRepositoryProvider) {
    return new ClasikaConnectViewModel_Factory(sessionRepositoryProvider);
  }

  public static ClasikaConnectViewModel newInstance(ClasikaSessionRepository sessionRepository) {
    return new ClasikaConnectViewModel(sessionRepository);
  }
}
