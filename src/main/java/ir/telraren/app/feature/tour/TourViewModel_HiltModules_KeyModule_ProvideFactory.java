/*
 * Exposes KeyModule's true flag as a Factory<Boolean>. create() hands back one instance, made by
 * the JVM on first access to InstanceHolder, and get() boxes the result of provide().
 */
package ir.telraren.app.feature.tour;

import dagger.internal.Factory;

public final class TourViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TourViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TourViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TourViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TourViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
