/*
 * Builds ClassAwardViewModel for Dagger from three providers: a SavedStateHandle, a StudentDao and
 * a GamificationRepository. create only stores the providers. Each get call draws one value from
 * each provider, in constructor order, and hands them to newInstance, which calls the constructor
 * directly. A change to the view model's constructor must be matched in the fields, create, get
 * and newInstance.
 */
package ir.telraren.app.feature.classaward;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.GamificationRepository;

public final class ClassAwardViewModel_Factory implements Factory<ClassAwardViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  /**
   * Private so that instances come only from create. It stores the providers without calling them,
   * so building the factory constructs no dependency.
   */
  private ClassAwardViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
  }

  @Override
  public ClassAwardViewModel get() {
    // The three parameter types all differ, so passing them in the wrong order fails to compile
    // rather than silently swapping dependencies.
    return newInstance(savedStateHandleProvider.get(), studentDaoProvider.get(), gamificationRepositoryProvider.get());
  }

  public static ClassAwardViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<StudentDao> studentDaoProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider) {
    return new ClassAwardViewModel_Factory(savedStateHandleProvider, studentDaoProvider, gamificationRepositoryProvider);
  }

  /**
   * Bypasses the providers so that a caller already holding the three dependencies can build the
   * view model itself.
   */
  public static ClassAwardViewModel newInstance(SavedStateHandle savedStateHandle,
      StudentDao studentDao, GamificationRepository gamificationRepository) {
    return new ClassAwardViewModel(savedStateHandle, studentDao, gamificationRepository);
  }
}
