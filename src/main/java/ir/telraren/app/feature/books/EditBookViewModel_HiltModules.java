/*
 * Registers EditBookViewModel in two Dagger map multibindings that share its class as the lazy
 * key. KeyModule adds a true marker, and BindsModule maps the same key to the instance as a
 * ViewModel.
 */
package ir.telraren.app.feature.books;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditBookViewModel_HiltModules {
  private EditBookViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditBookViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters here, so the value is a fixed true.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditBookViewModel.class)
    public abstract ViewModel binds(EditBookViewModel vm);
  }
}
