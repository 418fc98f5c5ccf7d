/*
 * Adds the AppInboxWorker assisted factory to a map keyed by the worker's class name, where the
 * Hilt worker factory finds it.
 */
package ir.telraren.app.notifications;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface AppInboxWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("ir.telraren.app.notifications.AppInboxWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(AppInboxWorker_AssistedFactory factory);
}
