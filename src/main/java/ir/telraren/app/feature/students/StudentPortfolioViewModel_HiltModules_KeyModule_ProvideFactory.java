/*
 * Supplies the Boolean key-map entry for StudentPortfolioViewModel: get and provide forward to
 * KeyModule.provide, which returns true, and create returns one shared instance created on first
 * use.
 */
package ir.telraren.app.feature.students;

import dagger.internal.Factory;

public final class StudentPortfolioViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentPortfolioViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentPortfolioViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final StudentPortfolioViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentPortfolioViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
