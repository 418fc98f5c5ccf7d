package ir.telraren.app.feature.homework;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Puts HomeworkDetailViewModel into two Dagger maps keyed by its class through LazyClassKey.
 * KeyModule contributes a true flag, and BindsModule contributes the view model upcast to
 * ViewModel.
 */
public final class HomeworkDetailViewModel_HiltModules {
  private HomeworkDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HomeworkDetailViewModel.class)
    public static boolean provide() {
      // Serves only as a presence marker under the class key; the boolean value itself carries no
      // meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HomeworkDetailViewModel.class)
    public abstract ViewModel binds(HomeworkDetailViewModel vm);
  }
}
