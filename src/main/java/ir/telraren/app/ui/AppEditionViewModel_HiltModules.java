/*
 * Groups two modules for AppEditionViewModel. BindsModule puts the view model into a ViewModel map
 * under a lazy class key. KeyModule adds a constant true under the same key to a boolean map.
 */
package ir.telraren.app.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppEditionViewModel_HiltModules {
  private AppEditionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppEditionViewModel.class)
    public abstract ViewModel binds(AppEditionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppEditionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
