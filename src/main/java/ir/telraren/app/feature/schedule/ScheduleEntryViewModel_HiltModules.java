/*
 * Registers ScheduleEntryViewModel under its class key in two maps. BindsModule contributes the
 * instance as a ViewModel, and KeyModule contributes a boolean marker entry.
 */
package ir.telraren.app.feature.schedule;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScheduleEntryViewModel_HiltModules {
  private ScheduleEntryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ScheduleEntryViewModel.class)
    public abstract ViewModel binds(ScheduleEntryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScheduleEntryViewModel.class)
    public static boolean provide() {
      // The value is fixed at true; the key's presence is the only information.
      return true;
    }
  }
}
