/*
 * Builds ReminderCheckWorker from the Context and WorkerParameters given at run time, plus a
 * RemindersStore and a BirthdayReminderSync drawn from providers. get resolves both providers on
 * every call, reminders store first, then hands all four values to newInstance. newInstance is the
 * direct path when every argument is already known.
 */
package ir.telraren.app.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import ir.telraren.app.data.preferences.RemindersStore;

public final class ReminderCheckWorker_Factory {
  private final Provider<RemindersStore> remindersStoreProvider;

  /**
   * BirthdayReminderSync_Factory implements Factory for this type, so it can back this provider.
   * Each get on it may then resolve that object's four dependencies.
   */
  private final Provider<BirthdayReminderSync> birthdayReminderSyncProvider;

  private ReminderCheckWorker_Factory(Provider<RemindersStore> remindersStoreProvider,
      Provider<BirthdayReminderSync> birthdayReminderSyncProvider) {
    this.remindersStoreProvider = remindersStoreProvider;
    this.birthdayReminderSyncProvider = birthdayReminderSyncProvider;
  }

  public ReminderCheckWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, remindersStoreProvider.get(), birthdayReminderSyncProvider.get());
  }

  public static ReminderCheckWorker_Factory create(Provider<RemindersStore> remindersStoreProvider,
      Provider<BirthdayReminderSync> birthdayReminderSyncProvider) {
    return new ReminderCheckWorker_Factory(remindersStoreProvider, birthdayReminderSyncProvider);
  }

  public static ReminderCheckWorker newInstance(Context appContext, WorkerParameters workerParams,
      RemindersStore remindersStore, BirthdayReminderSync birthdayReminderSync) {
    return new ReminderCheckWorker(appContext, workerParams, remindersStore, birthdayReminderSync);
  }
}
