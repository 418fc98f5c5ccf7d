/*
 * Supplies an EvaluationDao. Each get takes the database from the stored provider and passes it
 * through the static provideEvaluationDao to DatabaseModule.INSTANCE.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.EvaluationDao;

public final class DatabaseModule_ProvideEvaluationDaoFactory implements Factory<EvaluationDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideEvaluationDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public EvaluationDao get() {
    return provideEvaluationDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideEvaluationDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideEvaluationDaoFactory(dbProvider);
  }

  public static EvaluationDao provideEvaluationDao(ClassManagerDatabase db) {
    // checkNotNullFromProvides rejects a null module result with a NullPointerException, keeping
    // null out of every EvaluationDao consumer.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideEvaluationDao(db));
  }
}
