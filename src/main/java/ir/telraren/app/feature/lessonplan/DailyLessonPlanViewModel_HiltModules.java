/*
 * Registers DailyLessonPlanViewModel with Dagger under one lazy class key in two maps. BindsModule
 * adds the ViewModel to a map of ViewModel bindings. KeyModule adds a constant true to a boolean
 * map under the same key, so the key can be present without creating the ViewModel.
 */
package ir.telraren.app.feature.lessonplan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DailyLessonPlanViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of the two nested modules from being instantiated.
   */
  private DailyLessonPlanViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DailyLessonPlanViewModel.class)
    public abstract ViewModel binds(DailyLessonPlanViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DailyLessonPlanViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
