/*
 * Registers TeacherAttendanceHubViewModel with Hilt through two Dagger modules that both use the
 * view model class as a lazy map key. BindsModule maps the key to the view model as a ViewModel,
 * and KeyModule maps the same key to true.
 */
package ir.telraren.app.feature.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeacherAttendanceHubViewModel_HiltModules {
  /**
   * The private constructor blocks instances, because the class only groups the nested modules.
   */
  private TeacherAttendanceHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeacherAttendanceHubViewModel.class)
    public abstract ViewModel binds(TeacherAttendanceHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeacherAttendanceHubViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
