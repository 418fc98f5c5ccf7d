/*
 * Registers ParentMessagesViewModel with Hilt through two Dagger modules that both use the view
 * model class as a lazy map key. BindsModule maps that key to the view model as a ViewModel, and
 * KeyModule maps the same key to true.
 */
package ir.telraren.app.feature.portal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ParentMessagesViewModel_HiltModules {
  /**
   * The private constructor blocks instances, because the class only groups the two nested
   * modules.
   */
  private ParentMessagesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ParentMessagesViewModel.class)
    public abstract ViewModel binds(ParentMessagesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ParentMessagesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
