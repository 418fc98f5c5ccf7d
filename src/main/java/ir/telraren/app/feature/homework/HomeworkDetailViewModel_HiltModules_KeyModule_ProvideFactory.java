package ir.telraren.app.feature.homework;

import dagger.internal.Factory;

/**
 * Turns KeyModule.provide() into a Dagger Factory of Boolean. Every create() call hands back the
 * same instance.
 */
public final class HomeworkDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeworkDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeworkDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder on first access from create(), once only, so the shared
   * factory is created lazily and without locking.
   */
  private static final class InstanceHolder {
    static final HomeworkDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeworkDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
