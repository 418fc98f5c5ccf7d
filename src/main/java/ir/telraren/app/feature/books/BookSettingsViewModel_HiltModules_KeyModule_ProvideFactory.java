/*
 * Exposes KeyModule's marker value through Dagger's Factory interface. create returns one shared
 * instance from a lazily loaded holder class. get and provide both forward to KeyModule.provide.
 */
package ir.telraren.app.feature.books;

import dagger.internal.Factory;

public final class BookSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BookSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
