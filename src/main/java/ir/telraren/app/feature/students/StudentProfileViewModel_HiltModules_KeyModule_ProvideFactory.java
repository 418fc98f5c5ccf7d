/*
 * Exposes KeyModule's constant as a Dagger Factory of Boolean through one shared instance. Both
 * get and the static provide delegate to KeyModule.provide, so they always return true.
 */
package ir.telraren.app.feature.students;

import dagger.internal.Factory;

public final class StudentProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization builds INSTANCE once, the first time create touches this holder.
   */
  private static final class InstanceHolder {
    static final StudentProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
