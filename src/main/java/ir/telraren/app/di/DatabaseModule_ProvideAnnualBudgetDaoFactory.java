/*
 * Supplies an AnnualBudgetDao. Each get takes a ClassManagerDatabase from the stored provider and
 * routes it through the static provideAnnualBudgetDao to DatabaseModule.INSTANCE.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.AnnualBudgetDao;

public final class DatabaseModule_ProvideAnnualBudgetDaoFactory implements Factory<AnnualBudgetDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideAnnualBudgetDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AnnualBudgetDao get() {
    return provideAnnualBudgetDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideAnnualBudgetDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideAnnualBudgetDaoFactory(dbProvider);
  }

  public static AnnualBudgetDao provideAnnualBudgetDao(ClassManagerDatabase db) {
    // checkNotNullFromProvides turns a null returned by the module method into a
    // NullPointerException here, so consumers of this binding never receive null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAnnualBudgetDao(db));
  }
}
