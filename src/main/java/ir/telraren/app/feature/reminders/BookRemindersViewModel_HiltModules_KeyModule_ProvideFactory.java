/*
 * Supplies KeyModule's true map value as a Dagger Factory of Boolean. The factory has no state, so
 * create returns one shared instance, held by a nested class that is initialised on first use. get
 * and provide both delegate to KeyModule.provide.
 */
package ir.telraren.app.feature.reminders;

import dagger.internal.Factory;

public final class BookRemindersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookRemindersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookRemindersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BookRemindersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookRemindersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
