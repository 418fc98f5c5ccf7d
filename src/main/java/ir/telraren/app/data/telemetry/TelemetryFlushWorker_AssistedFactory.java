/*
 * Declares the assisted factory through which TelemetryFlushWorker is built with a Context and
 * WorkerParameters supplied at run time.
 */
package ir.telraren.app.data.telemetry;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface TelemetryFlushWorker_AssistedFactory extends WorkerAssistedFactory<TelemetryFlushWorker> {
}
