/*
 * Supplies KeyModule's constant true to Dagger as a Boolean. create returns one shared instance
 * kept in a nested holder class that the JVM initializes on first use. provide delegates straight
 * to KeyModule.provide.
 */
package ir.telraren.app.feature.portal;

import dagger.internal.Factory;

public final class ParentMessagesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide is autoboxed to satisfy Factory<Boolean>.
    return provide();
  }

  public static ParentMessagesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ParentMessagesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The factory holds no state, so one instance serves every caller.
     */
    static final ParentMessagesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ParentMessagesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
