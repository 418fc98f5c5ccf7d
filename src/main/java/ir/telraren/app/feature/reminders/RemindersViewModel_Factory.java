/*
 * Builds RemindersViewModel for Dagger from a single RemindersStore provider. create stores the
 * provider, and each get resolves it and constructs a new view model through newInstance.
 * newInstance can also be called directly with a store that is already resolved.
 */
package ir.telraren.app.feature.reminders;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.RemindersStore;

public final class RemindersViewModel_Factory implements Factory<RemindersViewModel> {
  private final Provider<RemindersStore> remindersStoreProvider;

  private RemindersViewModel_Factory(Provider<RemindersStore> remindersStoreProvider) {
    this.remindersStoreProvider = remindersStoreProvider;
  }

  @Override
  public RemindersViewModel get() {
    return newInstance(remindersStoreProvider.get());
  }

  public static RemindersViewModel_Factory create(
      Provider<RemindersStore> remindersStoreProvider) {
    return new RemindersViewModel_Factory(remindersStoreProvider);
  }

  public static RemindersViewModel newInstance(RemindersStore remindersStore) {
    return new RemindersViewModel(remindersStore);
  }
}
