/*
 * Registers StudentsViewModel with two Dagger map bindings under the same lazy class key.
 * BindsModule maps the key to the instance as a ViewModel, and KeyModule maps it to true, marking
 * the class as injectable.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentsViewModel_HiltModules {
  private StudentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StudentsViewModel.class)
    public abstract ViewModel binds(StudentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StudentsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
