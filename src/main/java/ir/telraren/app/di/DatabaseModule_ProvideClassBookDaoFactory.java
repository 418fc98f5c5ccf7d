/*
 * Supplies a ClassBookDao. get pulls a ClassManagerDatabase from the provider each time, and the
 * static provideClassBookDao then asks DatabaseModule.INSTANCE for the DAO.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.ClassBookDao;

public final class DatabaseModule_ProvideClassBookDaoFactory implements Factory<ClassBookDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideClassBookDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ClassBookDao get() {
    return provideClassBookDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideClassBookDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideClassBookDaoFactory(dbProvider);
  }

  public static ClassBookDao provideClassBookDao(ClassManagerDatabase db) {
    // A null from DatabaseModule fails here with a NullPointerException instead of reaching a
    // consumer later.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideClassBookDao(db));
  }
}
