/*
 * Holds two Dagger modules keyed by the AppInboxViewModel lazy class key. BindsModule maps the key
 * to the injected AppInboxViewModel as a ViewModel. KeyModule maps the same key to the constant
 * true, which needs no view model to be built.
 */
package ir.telraren.app.feature.inbox;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * {@link dagger.Module}s that register {@link AppInboxViewModel} in the lazy class-keyed ViewModel map.
 */
public final class AppInboxViewModel_HiltModules {
  /**
   * Private, so only the nested modules are used and this holder is never instantiated.
   */
  private AppInboxViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(AppInboxViewModel.class)
    public abstract ViewModel binds(AppInboxViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(AppInboxViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
