/*
 * Registers TelemetryFlushWorker_AssistedFactory in a string-keyed map of worker factories under
 * the worker's fully qualified class name. A lookup by that name yields the factory that builds
 * the worker.
 */
package ir.telraren.app.data.telemetry;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface TelemetryFlushWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("ir.telraren.app.data.telemetry.TelemetryFlushWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      TelemetryFlushWorker_AssistedFactory factory);
}
