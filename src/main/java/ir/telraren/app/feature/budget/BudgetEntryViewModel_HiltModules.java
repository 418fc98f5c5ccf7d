/*
 * Registers BudgetEntryViewModel in two Dagger multibinding maps keyed by its class name.
 * KeyModule contributes a true entry that only marks the class as present. BindsModule maps the
 * same key to the view model itself, typed as ViewModel.
 */
package ir.telraren.app.feature.budget;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BudgetEntryViewModel_HiltModules {
  private BudgetEntryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BudgetEntryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BudgetEntryViewModel.class)
    public abstract ViewModel binds(BudgetEntryViewModel vm);
  }
}
