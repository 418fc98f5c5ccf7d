/*
 * Supplies a GuardianDao. get resolves the ClassManagerDatabase provider each time, and the static
 * provideGuardianDao delegates to DatabaseModule.INSTANCE.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.GuardianDao;

public final class DatabaseModule_ProvideGuardianDaoFactory implements Factory<GuardianDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideGuardianDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public GuardianDao get() {
    return provideGuardianDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideGuardianDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideGuardianDaoFactory(dbProvider);
  }

  public static GuardianDao provideGuardianDao(ClassManagerDatabase db) {
    // A null from the module method throws a NullPointerException here rather than being passed on
    // to consumers.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideGuardianDao(db));
  }
}
