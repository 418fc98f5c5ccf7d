/*
 * Supplies a ClassGroupDao. The database provider is resolved on each get, and the static
 * provideClassGroupDao delegates to DatabaseModule.INSTANCE for the DAO itself.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.ClassGroupDao;

public final class DatabaseModule_ProvideClassGroupDaoFactory implements Factory<ClassGroupDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideClassGroupDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ClassGroupDao get() {
    return provideClassGroupDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideClassGroupDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideClassGroupDaoFactory(dbProvider);
  }

  public static ClassGroupDao provideClassGroupDao(ClassManagerDatabase db) {
    // checkNotNullFromProvides makes a null from the module throw a NullPointerException at this
    // point rather than be returned to the caller.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideClassGroupDao(db));
  }
}
