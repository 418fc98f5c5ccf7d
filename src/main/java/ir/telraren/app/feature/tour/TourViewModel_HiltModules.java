/*
 * Registers TourViewModel through two Dagger modules sharing one lazy class key. BindsModule adds
 * the instance to a map of ViewModel, and KeyModule adds true under the same key, flagging the
 * class as injectable.
 */
package ir.telraren.app.feature.tour;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TourViewModel_HiltModules {
  private TourViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TourViewModel.class)
    public abstract ViewModel binds(TourViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TourViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
