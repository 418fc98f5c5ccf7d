/*
 * Supplies ObjectiveSeeder instances from five dependencies, a Context and four DAOs. create
 * stores one provider per dependency, and get resolves all five at call time and hands them to
 * newInstance. newInstance calls the constructor directly, so a caller that already holds the
 * objects can skip the providers. Nothing is cached, so each get yields a separate seeder.
 */
package ir.telraren.app.data.seed;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.LearningObjectiveDao;
import ir.telraren.app.data.local.dao.ObjectiveIdAliasDao;
import ir.telraren.app.data.local.dao.TeacherObjectiveDao;

public final class ObjectiveSeeder_Factory implements Factory<ObjectiveSeeder> {
  private final Provider<Context> contextProvider;

  private final Provider<LearningObjectiveDao> learningObjectiveDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<TeacherObjectiveDao> teacherObjectiveDaoProvider;

  private final Provider<ObjectiveIdAliasDao> objectiveIdAliasDaoProvider;

  /**
   * Private so that instances come only through create; the providers are stored unresolved until
   * get runs.
   */
  private ObjectiveSeeder_Factory(Provider<Context> contextProvider,
      Provider<LearningObjectiveDao> learningObjectiveDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<TeacherObjectiveDao> teacherObjectiveDaoProvider,
      Provider<ObjectiveIdAliasDao> objectiveIdAliasDaoProvider) {
    this.contextProvider = contextProvider;
    this.learningObjectiveDaoProvider = learningObjectiveDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.teacherObjectiveDaoProvider = teacherObjectiveDaoProvider;
    this.objectiveIdAliasDaoProvider = objectiveIdAliasDaoProvider;
  }

  @Override
  public ObjectiveSeeder get() {
    // Resolves the providers in constructor-argument order and builds a fresh seeder each call, so
    // whether the seeders share DAO instances depends on how those providers are scoped.
    return newInstance(contextProvider.get(), learningObjectiveDaoProvider.get(), evaluationDaoProvider.get(), teacherObjectiveDaoProvider.get(), objectiveIdAliasDaoProvider.get());
  }

  public static ObjectiveSeeder_Factory create(Provider<Context> contextProvider,
      Provider<LearningObjectiveDao> learningObjectiveDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<TeacherObjectiveDao> teacherObjectiveDaoProvider,
      Provider<ObjectiveIdAliasDao> objectiveIdAliasDaoProvider) {
    return new ObjectiveSeeder_Factory(contextProvider, learningObjectiveDaoProvider, evaluationDaoProvider, teacherObjectiveDaoProvider, objectiveIdAliasDaoProvider);
  }

  /**
   * Argument order must match the ObjectiveSeeder constructor; the five parameter types are all
   * distinct, so swapping two arguments fails to compile.
   */
  public static ObjectiveSeeder newInstance(Context context,
      LearningObjectiveDao learningObjectiveDao, EvaluationDao evaluationDao,
      TeacherObjectiveDao teacherObjectiveDao, ObjectiveIdAliasDao objectiveIdAliasDao) {
    return new ObjectiveSeeder(context, learningObjectiveDao, evaluationDao, teacherObjectiveDao, objectiveIdAliasDao);
  }
}
