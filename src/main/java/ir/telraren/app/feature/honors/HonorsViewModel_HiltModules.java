/*
 * Holds two Dagger modules that both register under the HonorsViewModel lazy class key.
 * BindsModule maps the key to the injected HonorsViewModel, typed as ViewModel. KeyModule maps the
 * same key to the constant true, so that map needs no view model to be built.
 */
package ir.telraren.app.feature.honors;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * {@link dagger.Module}s that register {@link HonorsViewModel} in the lazy class-keyed ViewModel map.
 */
public final class HonorsViewModel_HiltModules {
  /**
   * Private, so this holder is never instantiated; Dagger uses only the nested modules.
   */
  private HonorsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(HonorsViewModel.class)
    public abstract ViewModel binds(HonorsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(HonorsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
