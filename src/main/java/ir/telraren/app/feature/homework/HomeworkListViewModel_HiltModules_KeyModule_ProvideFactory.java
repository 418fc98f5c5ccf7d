package ir.telraren.app.feature.homework;

import dagger.internal.Factory;

/**
 * Adapts KeyModule.provide() to Dagger's Factory of Boolean. create() always returns one shared
 * instance, and get() boxes the result.
 */
public final class HomeworkListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeworkListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeworkListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder once, on the first create() call, so the single instance is
   * built lazily without synchronisation.
   */
  private static final class InstanceHolder {
    static final HomeworkListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeworkListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
