/*
 * Builds BirthdayAlertViewModel for Dagger from a StudentDao provider and a BirthdayAlertStore
 * provider. create only stores the two providers. Each get resolves them, the student DAO first,
 * and passes them to newInstance, which constructs a new view model every time. newInstance can
 * also be called directly with dependencies that are already resolved.
 */
package ir.telraren.app.feature.reminders;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.BirthdayAlertStore;

public final class BirthdayAlertViewModel_Factory implements Factory<BirthdayAlertViewModel> {
  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<BirthdayAlertStore> birthdayAlertStoreProvider;

  private BirthdayAlertViewModel_Factory(Provider<StudentDao> studentDaoProvider,
      Provider<BirthdayAlertStore> birthdayAlertStoreProvider) {
    this.studentDaoProvider = studentDaoProvider;
    this.birthdayAlertStoreProvider = birthdayAlertStoreProvider;
  }

  @Override
  public BirthdayAlertViewModel get() {
    // Both providers are asked again on every call. If the DAO provider throws, the store is never
    // requested.
    return newInstance(studentDaoProvider.get(), birthdayAlertStoreProvider.get());
  }

  public static BirthdayAlertViewModel_Factory create(Provider<StudentDao> studentDaoProvider,
      Provider<BirthdayAlertStore> birthdayAlertStoreProvider) {
    return new BirthdayAlertViewModel_Factory(studentDaoProvider, birthdayAlertStoreProvider);
  }

  public static BirthdayAlertViewModel newInstance(StudentDao studentDao,
      BirthdayAlertStore birthdayAlertStore) {
    return new BirthdayAlertViewModel(studentDao, birthdayAlertStore);
  }
}
