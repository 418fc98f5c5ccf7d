/*
 * Supplies the Boolean key-map entry for StudentAttendanceAnalysisViewModel: get and provide
 * forward to KeyModule.provide, which returns true. create returns one shared instance, created on
 * first use through the nested holder class.
 */
package ir.telraren.app.feature.students;

import dagger.internal.Factory;

public final class StudentAttendanceAnalysisViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentAttendanceAnalysisViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentAttendanceAnalysisViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final StudentAttendanceAnalysisViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentAttendanceAnalysisViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
