/*
 * Supplies the Boolean key-map entry for AddStudentViewModel: get and provide both forward to
 * KeyModule.provide, which returns true, and create hands out one shared stateless instance held
 * in a nested class.
 */
package ir.telraren.app.feature.students;

import dagger.internal.Factory;

public final class AddStudentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddStudentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddStudentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddStudentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddStudentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
