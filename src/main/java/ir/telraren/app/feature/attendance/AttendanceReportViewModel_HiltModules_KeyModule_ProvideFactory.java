/*
 * Dagger factory for KeyModule's value: get and provide both return KeyModule.provide(), and
 * create hands back one shared instance held in InstanceHolder.
 */
package ir.telraren.app.feature.attendance;

import dagger.internal.Factory;

public final class AttendanceReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AttendanceReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AttendanceReportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the instance until create first reads it.
   */
  private static final class InstanceHolder {
    static final AttendanceReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AttendanceReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
