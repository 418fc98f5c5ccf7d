/*
 * Registers LessonPointsViewModel in two Dagger map multibindings under the same lazy class key:
 * BindsModule maps the class to the view model itself, seen as a ViewModel, and KeyModule maps it
 * to true.
 */
package ir.telraren.app.feature.lessonpoints;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LessonPointsViewModel_HiltModules {
  private LessonPointsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body: Dagger treats the parameter as the ViewModel value, so no separate
     * provider method is needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LessonPointsViewModel.class)
    public abstract ViewModel binds(LessonPointsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LessonPointsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
