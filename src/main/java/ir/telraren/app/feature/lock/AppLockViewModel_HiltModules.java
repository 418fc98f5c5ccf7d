/*
 * Registers AppLockViewModel in two Dagger map multibindings under one lazy class key: BindsModule
 * maps it to the view model as a ViewModel, and KeyModule maps it to true.
 */
package ir.telraren.app.feature.lock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppLockViewModel_HiltModules {
  private AppLockViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; Dagger supplies the AppLockViewModel binding itself as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppLockViewModel.class)
    public abstract ViewModel binds(AppLockViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppLockViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
