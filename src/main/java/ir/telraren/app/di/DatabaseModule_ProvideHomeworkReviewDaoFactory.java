/*
 * Supplies a HomeworkReviewDao. get resolves the database provider on each call, and the static
 * provideHomeworkReviewDao obtains the DAO from DatabaseModule.INSTANCE.
 */
package ir.telraren.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ir.telraren.app.data.local.ClassManagerDatabase;
import ir.telraren.app.data.local.dao.HomeworkReviewDao;

public final class DatabaseModule_ProvideHomeworkReviewDaoFactory implements Factory<HomeworkReviewDao> {
  private final Provider<ClassManagerDatabase> dbProvider;

  private DatabaseModule_ProvideHomeworkReviewDaoFactory(Provider<ClassManagerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public HomeworkReviewDao get() {
    return provideHomeworkReviewDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideHomeworkReviewDaoFactory create(
      Provider<ClassManagerDatabase> dbProvider) {
    return new DatabaseModule_ProvideHomeworkReviewDaoFactory(dbProvider);
  }

  public static HomeworkReviewDao provideHomeworkReviewDao(ClassManagerDatabase db) {
    // The module result is checked by checkNotNullFromProvides, which throws a
    // NullPointerException on null before it can reach a consumer.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideHomeworkReviewDao(db));
  }
}
