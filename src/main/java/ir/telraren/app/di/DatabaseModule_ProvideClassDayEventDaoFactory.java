/*
 * Supplies a ClassDayEventDao. Each get resolves a ClassManagerDatabase from the stored provider
 * and hands it to DatabaseModule.INSTANCE through the static provideClassDayEventDao.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.ClassDayEventDao;

public final class DatabaseModule_ProvideClassDayEventDaoFactory implements Factory<ClassDayEventDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideClassDayEventDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ClassDayEventDao get() {
    return provideClassDayEventDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideClassDayEventDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideClassDayEventDaoFactory(dbProvider);
  }

  public static ClassDayEventDao provideClassDayEventDao(ClassManagerDatabase db) {
    // The module's result passes through checkNotNullFromProvides, which throws a
    // NullPointerException on null, so the binding never yields null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideClassDayEventDao(db));
  }
}
