/*
 * Registers ClassGroupingViewModel in Dagger multibinding maps under a class key given by name.
 * BindsModule adds the view model as a ViewModel entry, and KeyModule adds a true flag under that
 * same key.
 */
package ir.telraren.app.feature.grouping;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassGroupingViewModel_HiltModules {
  private ClassGroupingViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings("deprecation")
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding with no body. Dagger supplies the ClassGroupingViewModel and exposes it as
     * a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ClassGroupingViewModel.class)
    public abstract ViewModel binds(ClassGroupingViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClassGroupingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
