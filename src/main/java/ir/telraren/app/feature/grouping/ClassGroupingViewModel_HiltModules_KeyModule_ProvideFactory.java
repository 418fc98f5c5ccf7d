/*
 * Exposes KeyModule's flag through the Factory interface. get() boxes the result of provide(),
 * which delegates to KeyModule.provide() and so always yields true.
 */
package ir.telraren.app.feature.grouping;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ClassGroupingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassGroupingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassGroupingViewModel_HiltModules.KeyModule.provide();
  }

  // The single instance is built when create() first touches this holder class. JVM class
  // initialization makes that creation thread-safe.
  private static final class InstanceHolder {
    static final ClassGroupingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassGroupingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
