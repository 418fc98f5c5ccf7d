/*
 * Supplies a HomeworkDao. Each get takes a ClassManagerDatabase from the provider and hands it to
 * DatabaseModule.INSTANCE through the static provideHomeworkDao.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.HomeworkDao;

public final class DatabaseModule_ProvideHomeworkDaoFactory implements Factory<HomeworkDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideHomeworkDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public HomeworkDao get() {
    return provideHomeworkDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideHomeworkDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideHomeworkDaoFactory(dbProvider);
  }

  public static HomeworkDao provideHomeworkDao(ClassManagerDatabase db) {
    // checkNotNullFromProvides throws a NullPointerException if the module yields null, so every
    // consumer gets a non-null DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideHomeworkDao(db));
  }
}
