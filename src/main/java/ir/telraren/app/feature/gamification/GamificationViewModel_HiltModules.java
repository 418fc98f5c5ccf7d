/*
 * Registers GamificationViewModel in Dagger multibinding maps under a class key given by name.
 * BindsModule adds the view model as a ViewModel entry, and KeyModule adds a true flag under that
 * same key.
 */
package ir.telraren.app.feature.gamification;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GamificationViewModel_HiltModules {
  private GamificationViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings("deprecation")
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding with no body. Dagger supplies the GamificationViewModel and exposes it as a
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GamificationViewModel.class)
    public abstract ViewModel binds(GamificationViewModel vm);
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
    @LazyClassKey(GamificationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
