/*
 * Registers BookRemindersViewModel in Hilt's view model multibindings. BindsModule maps the class
 * key to the bound instance, typed as ViewModel. KeyModule adds a true entry under the same key.
 * Both use LazyClassKey, which refers to the class by its name.
 */
package ir.telraren.app.feature.reminders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookRemindersViewModel_HiltModules {
  private BookRemindersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BookRemindersViewModel.class)
    public abstract ViewModel binds(BookRemindersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BookRemindersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
