/*
 * Registers FullReportViewModel under its class key in two maps. BindsModule binds the view model
 * as a ViewModel entry, and KeyModule adds a true flag for the same key so the key map reports it
 * as available.
 */
package ir.telraren.app.feature.reports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FullReportViewModel_HiltModules {
  private FullReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FullReportViewModel.class)
    public abstract ViewModel binds(FullReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FullReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
