/*
 * Registers LotteryViewModel under its class as a lazy key in two multibound maps. BindsModule
 * maps the key to the view model as a ViewModel. KeyModule maps the same key to true.
 */
package ir.telraren.app.feature.lottery;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LotteryViewModel_HiltModules {
  private LotteryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LotteryViewModel.class)
    public abstract ViewModel binds(LotteryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LotteryViewModel.class)
    public static boolean provide() {
      // The value is constant. Only the key's presence in the map matters.
      return true;
    }
  }
}
