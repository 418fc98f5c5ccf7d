/*
 * Supplies a GamificationDao. Each get pulls the database from the stored provider and routes it
 * through the static provideGamificationDao to DatabaseModule.INSTANCE.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.GamificationDao;

public final class DatabaseModule_ProvideGamificationDaoFactory implements Factory<GamificationDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideGamificationDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public GamificationDao get() {
    return provideGamificationDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideGamificationDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideGamificationDaoFactory(dbProvider);
  }

  public static GamificationDao provideGamificationDao(ClassManagerDatabase db) {
    // checkNotNullFromProvides converts a null from the module method into a NullPointerException,
    // so this binding never hands out null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideGamificationDao(db));
  }
}
