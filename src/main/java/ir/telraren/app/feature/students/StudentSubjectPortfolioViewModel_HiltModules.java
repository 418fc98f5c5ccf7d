/*
 * Registers StudentSubjectPortfolioViewModel under a lazy class key in two Dagger map
 * multibindings. One module binds the instance into a ViewModel map, and the other adds a constant
 * true entry to a Boolean map.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StudentSubjectPortfolioViewModel_HiltModules {
  private StudentSubjectPortfolioViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StudentSubjectPortfolioViewModel.class)
    public abstract ViewModel binds(StudentSubjectPortfolioViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StudentSubjectPortfolioViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
