/*
 * Registers LicenseViewModel in two Dagger map multibindings keyed lazily by its class: one entry
 * maps it to the view model as a ViewModel, the other maps the same key to true.
 */
package ir.telraren.app.feature.license;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LicenseViewModel_HiltModules {
  private LicenseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LicenseViewModel.class)
    public abstract ViewModel binds(LicenseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true; the value matters less than the presence of this class key in the Boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LicenseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
