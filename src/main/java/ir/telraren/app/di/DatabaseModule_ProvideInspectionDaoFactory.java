/*
 * Supplies an InspectionDao. Each get pulls a ClassManagerDatabase from the stored provider and
 * passes it through the static provideInspectionDao to DatabaseModule.INSTANCE.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.InspectionDao;

public final class DatabaseModule_ProvideInspectionDaoFactory implements Factory<InspectionDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideInspectionDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public InspectionDao get() {
    return provideInspectionDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideInspectionDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideInspectionDaoFactory(dbProvider);
  }

  public static InspectionDao provideInspectionDao(ClassManagerDatabase db) {
    // checkNotNullFromProvides makes a null from the module fail here with a NullPointerException,
    // so this binding never returns null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideInspectionDao(db));
  }
}
