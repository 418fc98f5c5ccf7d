/*
 * Registers PinSetupViewModel in two Dagger map multibindings under the same lazy class key: one
 * maps it to the view model as a ViewModel, the other maps it to true.
 */
package ir.telraren.app.feature.lock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PinSetupViewModel_HiltModules {
  private PinSetupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PinSetupViewModel.class)
    public abstract ViewModel binds(PinSetupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant true; what counts is that this class key appears in the Boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PinSetupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
