/*
 * Registers EvaluationViewModel in Dagger multibinding maps under a class key given by name.
 * BindsModule adds the view model itself as a ViewModel entry, and KeyModule adds a true flag
 * under the same key.
 */
package ir.telraren.app.feature.evaluation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EvaluationViewModel_HiltModules {
  private EvaluationViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings("deprecation")
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding with no body. Dagger supplies the EvaluationViewModel instance and exposes
     * it as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EvaluationViewModel.class)
    public abstract ViewModel binds(EvaluationViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EvaluationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
