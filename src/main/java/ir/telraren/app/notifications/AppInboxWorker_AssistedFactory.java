/*
 * Assisted factory contract that the Hilt worker integration uses to build AppInboxWorker
 * instances from a context and worker parameters.
 */
package ir.telraren.app.notifications;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface AppInboxWorker_AssistedFactory extends WorkerAssistedFactory<AppInboxWorker> {
}
