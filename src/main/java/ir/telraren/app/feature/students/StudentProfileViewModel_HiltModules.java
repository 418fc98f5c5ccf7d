/*
 * Registers StudentProfileViewModel with Dagger map multibindings keyed lazily by its class.
 * BindsModule puts the instance into a ViewModel map, and KeyModule adds a constant true entry to
 * a Boolean map.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentProfileViewModel_HiltModules {
  private StudentProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StudentProfileViewModel.class)
    public abstract ViewModel binds(StudentProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StudentProfileViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
