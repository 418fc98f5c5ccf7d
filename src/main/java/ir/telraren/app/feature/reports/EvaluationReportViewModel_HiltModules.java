/*
 * Registers EvaluationReportViewModel twice under its class key. BindsModule maps the key to the
 * view model as a ViewModel, and KeyModule maps the same key to true, marking the view model as
 * one that can be created.
 */
package ir.telraren.app.feature.reports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EvaluationReportViewModel_HiltModules {
  private EvaluationReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EvaluationReportViewModel.class)
    public abstract ViewModel binds(EvaluationReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EvaluationReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
