/*
 * Registers AddStudentViewModel in two maps keyed by its class: BindsModule puts the view model
 * under a ViewModel map, and KeyModule puts a true entry under a Boolean map using the same lazy
 * class key.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddStudentViewModel_HiltModules {
  private AddStudentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddStudentViewModel.class)
    public abstract ViewModel binds(AddStudentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddStudentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
