/*
 * Registers AccountWebViewModel with Hilt's view model maps. BindsModule puts the view model into
 * a map of ViewModel keyed by its class, and KeyModule puts true under the same key, so the key
 * set marks the class as one Hilt can build.
 */
package ir.telraren.app.feature.clasika;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountWebViewModel_HiltModules {
  private AccountWebViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AccountWebViewModel.class)
    public abstract ViewModel binds(AccountWebViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountWebViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
