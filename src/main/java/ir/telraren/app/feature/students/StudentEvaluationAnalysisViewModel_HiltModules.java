/*
 * Registers StudentEvaluationAnalysisViewModel in two maps keyed by its class: BindsModule adds
 * the view model under a ViewModel map, and KeyModule adds a true entry under a Boolean map with
 * the same lazy class key.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentEvaluationAnalysisViewModel_HiltModules {
  private StudentEvaluationAnalysisViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StudentEvaluationAnalysisViewModel.class)
    public abstract ViewModel binds(StudentEvaluationAnalysisViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StudentEvaluationAnalysisViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
