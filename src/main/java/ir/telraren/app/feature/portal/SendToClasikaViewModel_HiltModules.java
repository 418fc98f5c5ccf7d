/*
 * Registers SendToClasikaViewModel with Hilt through two Dagger modules that both use the view
 * model class as a lazy map key. BindsModule maps the key to the view model as a ViewModel, and
 * KeyModule maps it to true.
 */
package ir.telraren.app.feature.portal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SendToClasikaViewModel_HiltModules {
  private SendToClasikaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SendToClasikaViewModel.class)
    public abstract ViewModel binds(SendToClasikaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SendToClasikaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
