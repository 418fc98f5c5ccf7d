/*
 * Registers ReportCardEditorViewModel in two Dagger map multibindings, both keyed lazily by its
 * class: BindsModule maps the class to the instance typed as ViewModel, and KeyModule maps the
 * same class to true.
 */
package ir.telraren.app.feature.reportcard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportCardEditorViewModel_HiltModules {
  private ReportCardEditorViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds no construction logic; the instance comes from whatever binding supplies
     * ReportCardEditorViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportCardEditorViewModel.class)
    public abstract ViewModel binds(ReportCardEditorViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportCardEditorViewModel.class)
    public static boolean provide() {
      // A constant marker, carrying no data beyond the class key.
      return true;
    }
  }
}
