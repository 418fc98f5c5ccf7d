/*
 * Builds SilenceViewModel instances for Dagger from four providers: a SavedStateHandle, an
 * AttendanceRepository, a GamificationRepository and a BookSettingsStore. create() captures the
 * providers once. On every call, get() resolves each provider and hands the four values to
 * newInstance(), which invokes the constructor in that same order.
 */
package ir.telraren.app.feature.silence;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.AttendanceRepository;
import ir.telraren.app.data.repository.GamificationRepository;

public final class SilenceViewModel_Factory implements Factory<SilenceViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AttendanceRepository> attendanceRepositoryProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private SilenceViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AttendanceRepository> attendanceRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.attendanceRepositoryProvider = attendanceRepositoryProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
  }

  @Override
  public SilenceViewModel get() {
    // Each provider is read once per call, in declaration order. Nothing is cached here, so two
    // get() calls query every provider twice and may yield two distinct view models.
    return newInstance(savedStateHandleProvider.get(), attendanceRepositoryProvider.get(), gamificationRepositoryProvider.get(), bookSettingsStoreProvider.get());
  }

  public static SilenceViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AttendanceRepository> attendanceRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    return new SilenceViewModel_Factory(savedStateHandleProvider, attendanceRepositoryProvider, gamificationRepositoryProvider, bookSettingsStoreProvider);
  }

  /**
   * Used by get(), and also callable directly when the four dependencies are already at hand.
   * Arguments cannot be swapped by mistake because all four parameter types differ.
   */
  public static SilenceViewModel newInstance(SavedStateHandle savedStateHandle,
      AttendanceRepository attendanceRepository, GamificationRepository gamificationRepository,
      BookSettingsStore bookSettingsStore) {
    return new SilenceViewModel(savedStateHandle, attendanceRepository, gamificationRepository, bookSettingsStore);
  }
}
