/*
 * Supplies the KeyModule flag as a Factory<Boolean>. get() boxes the true from
 * KeyModule.provide(). create() returns one shared instance, which the JVM builds once, when
 * InstanceHolder is first used.
 */
package ir.telraren.app.feature.students;

import dagger.internal.Factory;

public final class StudentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final StudentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
