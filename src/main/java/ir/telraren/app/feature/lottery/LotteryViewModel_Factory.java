/*
 * Builds LotteryViewModel instances for the dependency graph. create stores four providers. Each
 * get call then pulls one value from every provider, in the constructor's parameter order, and
 * passes them to newInstance, which calls the constructor. The factory caches nothing, so whether
 * the repositories are shared between view models depends on how the providers given to create are
 * scoped.
 */
package ir.telraren.app.feature.lottery;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.GamificationRepository;
import ir.telraren.app.data.repository.LotteryWinnerRepository;
import ir.telraren.app.data.repository.StudentRepository;

public final class LotteryViewModel_Factory implements Factory<LotteryViewModel> {
  /**
   * Supplies the first constructor argument. The three provider fields below follow the rest of
   * the constructor's parameters in order.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private final Provider<LotteryWinnerRepository> lotteryWinnerRepositoryProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  /**
   * Private, so instances come only from create. The providers are stored as given, with no null
   * checks.
   */
  private LotteryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<LotteryWinnerRepository> lotteryWinnerRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
    this.lotteryWinnerRepositoryProvider = lotteryWinnerRepositoryProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
  }

  @Override
  public LotteryViewModel get() {
    // Every call builds a new view model. The providers are queried left to right, so if one
    // throws, the providers after it are never asked.
    return newInstance(savedStateHandleProvider.get(), studentRepositoryProvider.get(), lotteryWinnerRepositoryProvider.get(), gamificationRepositoryProvider.get());
  }

  public static LotteryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<LotteryWinnerRepository> lotteryWinnerRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider) {
    return new LotteryViewModel_Factory(savedStateHandleProvider, studentRepositoryProvider, lotteryWinnerRepositoryProvider, gamificationRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds resolved values can build the view model without any
   * providers.
   */
  public static LotteryViewModel newInstance(SavedStateHandle savedStateHandle,
      StudentRepository studentRepository, LotteryWinnerRepository lotteryWinnerRepository,
      GamificationRepository gamificationRepository) {
    return new LotteryViewModel(savedStateHandle, studentRepository, lotteryWinnerRepository, gamificationRepository);
  }
}
