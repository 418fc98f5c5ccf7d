/*
 * Supplies a FootballDao. get resolves a ClassManagerDatabase on each call, and the static
 * provideFootballDao obtains the DAO from DatabaseModule.INSTANCE.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.FootballDao;

public final class DatabaseModule_ProvideFootballDaoFactory implements Factory<FootballDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideFootballDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public FootballDao get() {
    return provideFootballDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideFootballDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideFootballDaoFactory(dbProvider);
  }

  public static FootballDao provideFootballDao(ClassManagerDatabase db) {
    // Should the module return null, checkNotNullFromProvides throws a NullPointerException here
    // instead of returning it.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFootballDao(db));
  }
}
