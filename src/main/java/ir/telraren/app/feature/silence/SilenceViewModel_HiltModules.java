/*
 * Declares two Hilt modules keyed by SilenceViewModel's lazy class key. BindsModule puts the
 * injected view model into the ViewModel map, and KeyModule puts true into the matching boolean
 * map.
 */
package ir.telraren.app.feature.silence;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SilenceViewModel_HiltModules {
  private SilenceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SilenceViewModel.class)
    public abstract ViewModel binds(SilenceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SilenceViewModel.class)
    public static boolean provide() {
      // The value is fixed at true, so this entry carries information only through its key.
      return true;
    }
  }
}
