/*
 * Supplies KeyModule's constant true as a boxed Boolean. get delegates to provide, which calls
 * KeyModule.provide, and create returns one shared stateless instance instead of building a new
 * one.
 */
package ir.telraren.app.feature.sports;

import dagger.internal.Factory;

public final class FootballLeagueViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FootballLeagueViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FootballLeagueViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the singleton until create first reads it, and the JVM's
   * class initialisation makes that happen exactly once.
   */
  private static final class InstanceHolder {
    static final FootballLeagueViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FootballLeagueViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
