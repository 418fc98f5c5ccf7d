/*
 * Exposes KeyModule's boolean binding as a Dagger Factory: create returns one shared instance, and
 * get boxes the value from provide, which delegates to KeyModule.provide.
 */
package ir.telraren.app.feature.reportcard;

import dagger.internal.Factory;

public final class ReportCardEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportCardEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportCardEditorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created only when create first touches this holder, with JVM class initialization
   * making that one-time setup thread-safe.
   */
  private static final class InstanceHolder {
    static final ReportCardEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportCardEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
