/*
 * Builds ParentMessagesViewModel objects for Dagger from two providers, one for the session
 * repository and one for the portal sync API client. create stores the providers once. Each get
 * call takes a value from both providers and passes them to newInstance, which holds the only
 * constructor call.
 */
package ir.telraren.app.feature.portal;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.clasika.ClasikaSessionRepository;
import ir.telraren.app.data.portal.PortalSyncApiClient;

public final class ParentMessagesViewModel_Factory implements Factory<ParentMessagesViewModel> {
  private final Provider<ClasikaSessionRepository> sessionRepositoryProvider;

  private final Provider<PortalSyncApiClient> apiProvider;

  private ParentMessagesViewModel_Factory(
      Provider<ClasikaSessionRepository> sessionRepositoryProvider,
      Provider<PortalSyncApiClient> apiProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ParentMessagesViewModel get() {
    // Both providers are asked again on every call, in constructor order, so calling get twice
    // creates two view models and makes four provider calls.
    return newInstance(sessionRepositoryProvider.get(), apiProvider.get());
  }

  public static ParentMessagesViewModel_Factory create(
      Provider<ClasikaSessionRepository> sessionRepositoryProvider,
      Provider<PortalSyncApiClient> apiProvider) {
    return new ParentMessagesViewModel_Factory(sessionRepositoryProvider, apiProvider);
  }

  /**
   * This is static so code that already holds both dependencies can build the view model without a
   * factory instance.
   */
  public static ParentMessagesViewModel newInstance(ClasikaSessionRepository sessionRepository,
      PortalSyncApiClient api) {
    return new ParentMessagesViewModel(sessionRepository, api);
  }
}
