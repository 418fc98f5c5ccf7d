/*
 * Registers StudentSubjectEvaluationViewModel in two Dagger map multibindings under a lazy class
 * key. One module binds the instance into a ViewModel map, and the other records a constant true
 * entry in a Boolean map for the same key.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentSubjectEvaluationViewModel_HiltModules {
  private StudentSubjectEvaluationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StudentSubjectEvaluationViewModel.class)
    public abstract ViewModel binds(StudentSubjectEvaluationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StudentSubjectEvaluationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
