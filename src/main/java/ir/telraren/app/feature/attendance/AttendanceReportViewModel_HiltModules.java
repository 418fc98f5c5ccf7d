/*
 * Registers AttendanceReportViewModel in two Dagger maps keyed lazily by its class: BindsModule
 * puts the view model itself into the ViewModel map, and KeyModule puts a true value under the
 * same key.
 */
package ir.telraren.app.feature.attendance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AttendanceReportViewModel_HiltModules {
  private AttendanceReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AttendanceReportViewModel.class)
    public abstract ViewModel binds(AttendanceReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AttendanceReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
