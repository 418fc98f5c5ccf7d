/*
 * Registers SportArchiveViewModel with Hilt's view-model lookup through two Dagger modules that
 * share one lazy class key. BindsModule maps the key to the injected instance as a ViewModel, and
 * KeyModule maps the same key to true.
 */
package ir.telraren.app.feature.sports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SportArchiveViewModel_HiltModules {
  private SportArchiveViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SportArchiveViewModel.class)
    public abstract ViewModel binds(SportArchiveViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SportArchiveViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
