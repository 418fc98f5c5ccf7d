/*
 * Registers HomeworkReportViewModel in two maps keyed by its class. BindsModule adds the instance
 * itself under the ViewModel type, and KeyModule adds a boolean entry under the same key.
 */
package ir.telraren.app.feature.reports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomeworkReportViewModel_HiltModules {
  private HomeworkReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HomeworkReportViewModel.class)
    public abstract ViewModel binds(HomeworkReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HomeworkReportViewModel.class)
    public static boolean provide() {
      // Only the key matters here; the true value just marks the entry as present.
      return true;
    }
  }
}
