/*
 * Builds BookRemindersViewModel for Dagger from a SavedStateHandle provider and a RemindersStore
 * provider. create only stores the two providers. Each get resolves them, the handle first, and
 * passes them to newInstance, which constructs a new view model every time. newInstance can also
 * be called directly with dependencies that are already resolved.
 */
package ir.telraren.app.feature.reminders;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.RemindersStore;

public final class BookRemindersViewModel_Factory implements Factory<BookRemindersViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RemindersStore> remindersStoreProvider;

  private BookRemindersViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RemindersStore> remindersStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.remindersStoreProvider = remindersStoreProvider;
  }

  @Override
  public BookRemindersViewModel get() {
    // Both providers are asked again on every call. If the SavedStateHandle provider throws, the
    // store is never requested.
    return newInstance(savedStateHandleProvider.get(), remindersStoreProvider.get());
  }

  public static BookRemindersViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RemindersStore> remindersStoreProvider) {
    return new BookRemindersViewModel_Factory(savedStateHandleProvider, remindersStoreProvider);
  }

  public static BookRemindersViewModel newInstance(SavedStateHandle savedStateHandle,
      RemindersStore remindersStore) {
    return new BookRemindersViewModel(savedStateHandle, remindersStore);
  }
}
