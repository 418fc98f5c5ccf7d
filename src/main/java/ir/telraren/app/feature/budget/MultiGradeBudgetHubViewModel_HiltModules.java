/*
 * Registers MultiGradeBudgetHubViewModel in Dagger's maps keyed by its class name. KeyModule adds
 * a true entry that only marks the class as present. BindsModule binds the view model as a
 * ViewModel under that same key, so a lookup returns it.
 */
package ir.telraren.app.feature.budget;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MultiGradeBudgetHubViewModel_HiltModules {
  private MultiGradeBudgetHubViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MultiGradeBudgetHubViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MultiGradeBudgetHubViewModel.class)
    public abstract ViewModel binds(MultiGradeBudgetHubViewModel vm);
  }
}
