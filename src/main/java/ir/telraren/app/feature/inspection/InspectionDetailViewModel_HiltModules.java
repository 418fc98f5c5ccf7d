/*
 * Holds two Dagger modules registered under the InspectionDetailViewModel lazy class key.
 * BindsModule maps the key to the injected InspectionDetailViewModel as a ViewModel. KeyModule
 * maps the same key to the constant true, which needs no view model to be built.
 */
package ir.telraren.app.feature.inspection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * {@link dagger.Module}s that register {@link InspectionDetailViewModel} in the lazy class-keyed ViewModel map.
 */
public final class InspectionDetailViewModel_HiltModules {
  /**
   * Private, so the outer class is never instantiated and serves only to hold the modules.
   */
  private InspectionDetailViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(InspectionDetailViewModel.class)
    public abstract ViewModel binds(InspectionDetailViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(InspectionDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
