/*
 * Places MultiGradeScheduleHubViewModel into two maps under its class key: through BindsModule as
 * a ViewModel instance, and through KeyModule as a boolean marker.
 */
package ir.telraren.app.feature.schedule;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MultiGradeScheduleHubViewModel_HiltModules {
  private MultiGradeScheduleHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MultiGradeScheduleHubViewModel.class)
    public abstract ViewModel binds(MultiGradeScheduleHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MultiGradeScheduleHubViewModel.class)
    public static boolean provide() {
      // Always true; only the key's presence in the map carries meaning.
      return true;
    }
  }
}
