/*
 * Registers AttendanceViewModel in Dagger's lazily class-keyed maps: BindsModule binds the view
 * model into the ViewModel map, and KeyModule adds a true entry under the same class key.
 */
package ir.telraren.app.feature.attendance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AttendanceViewModel_HiltModules {
  private AttendanceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AttendanceViewModel.class)
    public abstract ViewModel binds(AttendanceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AttendanceViewModel.class)
    public static boolean provide() {
      // Every entry gets true, so entries differ only by their class key.
      return true;
    }
  }
}
