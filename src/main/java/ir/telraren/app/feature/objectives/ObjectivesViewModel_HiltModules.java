/*
 * Registers ObjectivesViewModel with Dagger through two modules keyed by its class with
 * LazyClassKey. BindsModule maps the key to the view model as a ViewModel. KeyModule maps the same
 * key to the constant true.
 */
package ir.telraren.app.feature.objectives;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ObjectivesViewModel_HiltModules {
  private ObjectivesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ObjectivesViewModel.class)
    public abstract ViewModel binds(
        ObjectivesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ObjectivesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
