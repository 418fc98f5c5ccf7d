/*
 * Exposes KeyModule's flag through the Factory interface. get() boxes the result of provide(),
 * which delegates to KeyModule.provide() and so always yields true.
 */
package ir.telraren.app.feature.gamification;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GamificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GamificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GamificationViewModel_HiltModules.KeyModule.provide();
  }

  // The single instance is built when create() first touches this holder class. JVM class
  // initialization makes that creation thread-safe.
  private static final class InstanceHolder {
    static final GamificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GamificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
