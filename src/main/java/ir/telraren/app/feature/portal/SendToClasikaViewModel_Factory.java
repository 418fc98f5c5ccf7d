/*
 * Builds SendToClasikaViewModel objects for Dagger from five providers: the saved-state handle,
 * session repository, portal sync API client, bundle builder and silent telemetry. create stores
 * the providers once. Each get call pulls one value from every provider and passes them to
 * newInstance, which holds the only constructor call. A change to the constructor's parameters
 * needs matching edits to the fields, the private constructor, create, get and newInstance.
 */
package ir.telraren.app.feature.portal;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.clasika.ClasikaSessionRepository;
import ir.telraren.app.data.portal.PortalBundleBuilder;
import ir.telraren.app.data.portal.PortalSyncApiClient;
import ir.telraren.app.data.telemetry.SilentTelemetry;

public final class SendToClasikaViewModel_Factory implements Factory<SendToClasikaViewModel> {
  /**
   * The saved-state handle arrives through a provider like the other dependencies, so this factory
   * itself holds no per-view-model state.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClasikaSessionRepository> sessionRepositoryProvider;

  private final Provider<PortalSyncApiClient> apiProvider;

  private final Provider<PortalBundleBuilder> bundleBuilderProvider;

  private final Provider<SilentTelemetry> silentTelemetryProvider;

  private SendToClasikaViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClasikaSessionRepository> sessionRepositoryProvider,
      Provider<PortalSyncApiClient> apiProvider,
      Provider<PortalBundleBuilder> bundleBuilderProvider,
      Provider<SilentTelemetry> silentTelemetryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.apiProvider = apiProvider;
    this.bundleBuilderProvider = bundleBuilderProvider;
    this.silentTelemetryProvider = silentTelemetryProvider;
  }

  @Override
  public SendToClasikaViewModel get() {
    // Arguments are taken left to right in constructor order. All five providers are queried on
    // each call, so two calls make ten provider calls, and any unscoped dependency is rebuilt for
    // each view model.
    return newInstance(savedStateHandleProvider.get(), sessionRepositoryProvider.get(), apiProvider.get(), bundleBuilderProvider.get(), silentTelemetryProvider.get());
  }

  /**
   * This is the only way to get a factory, since the constructor is private. It keeps the
   * providers without calling them yet.
   */
  public static SendToClasikaViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClasikaSessionRepository> sessionRepositoryProvider,
      Provider<PortalSyncApiClient> apiProvider,
      Provider<PortalBundleBuilder> bundleBuilderProvider,
      Provider<SilentTelemetry> silentTelemetryProvider) {
    return new SendToClasikaViewModel_Factory(savedStateHandleProvider, sessionRepositoryProvider, apiProvider, bundleBuilderProvider, silentTelemetryProvider);
  }

  /**
   * This is static so code that already holds all five dependencies can build the view model
   * directly.
   */
  public static SendToClasikaViewModel newInstance(SavedStateHandle savedStateHandle,
      ClasikaSessionRepository sessionRepository, PortalSyncApiClient api,
      PortalBundleBuilder bundleBuilder, SilentTelemetry silentTelemetry) {
    return new SendToClasikaViewModel(savedStateHandle, sessionRepository, api, bundleBuilder, silentTelemetry);
  }
}
