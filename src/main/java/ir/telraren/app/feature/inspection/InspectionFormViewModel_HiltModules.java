/*
 * Holds two Dagger modules registered under the InspectionFormViewModel lazy class key.
 * BindsModule maps the key to the injected InspectionFormViewModel as a ViewModel. KeyModule maps
 * the same key to the constant true, which needs none of the view model's twelve dependencies.
 */
package ir.telraren.app.feature.inspection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * {@link dagger.Module}s that register {@link InspectionFormViewModel} in the lazy class-keyed ViewModel map.
 */
public final class InspectionFormViewModel_HiltModules {
  /**
   * Private, so the outer class is never instantiated; only the nested modules take part in
   * injection.
   */
  private InspectionFormViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(InspectionFormViewModel.class)
    public abstract ViewModel binds(InspectionFormViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(InspectionFormViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
