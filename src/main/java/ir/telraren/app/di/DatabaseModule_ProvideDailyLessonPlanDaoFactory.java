/*
 * Supplies a DailyLessonPlanDao. get resolves the ClassManagerDatabase provider each time, and the
 * static provideDailyLessonPlanDao passes that database to DatabaseModule.INSTANCE and returns its
 * result.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.DailyLessonPlanDao;

public final class DatabaseModule_ProvideDailyLessonPlanDaoFactory implements Factory<DailyLessonPlanDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideDailyLessonPlanDaoFactory(
      Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DailyLessonPlanDao get() {
    return provideDailyLessonPlanDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideDailyLessonPlanDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideDailyLessonPlanDaoFactory(dbProvider);
  }

  public static DailyLessonPlanDao provideDailyLessonPlanDao(ClassManagerDatabase db) {
    // A null from provideDailyLessonPlanDao in DatabaseModule throws a NullPointerException here,
    // so callers can rely on a non-null DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDailyLessonPlanDao(db));
  }
}
