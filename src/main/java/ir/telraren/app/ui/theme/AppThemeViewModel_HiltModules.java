/*
 * Groups two modules for AppThemeViewModel. BindsModule puts the view model into a ViewModel map
 * under a lazy class key. KeyModule adds a constant true under the same key to a boolean map.
 */
package ir.telraren.app.ui.theme;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppThemeViewModel_HiltModules {
  private AppThemeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppThemeViewModel.class)
    public abstract ViewModel binds(AppThemeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppThemeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
