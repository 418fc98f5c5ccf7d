/*
 * Assisted factory contract used to build ReminderCheckWorker instances from a context and worker
 * parameters.
 */
package ir.telraren.app.notifications;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ReminderCheckWorker_AssistedFactory extends WorkerAssistedFactory<ReminderCheckWorker> {
}
