/*
 * Builds EvaluationViewModel instances for Dagger from six providers. create() only stores the
 * providers and calls none of them. Each get() asks every provider for a value and passes the six
 * results to newInstance, which runs the view model constructor. The stored providers are the only
 * state kept between calls, so every get() returns a new view model.
 */
package ir.telraren.app.feature.evaluation;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.EvaluationRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;
import ir.telraren.app.data.repository.StudentRepository;
import ir.telraren.app.data.telemetry.SilentTelemetry;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class EvaluationViewModel_Factory implements Factory<EvaluationViewModel> {
  // There is one final provider for each constructor parameter. Each is set once in the
  // constructor and never replaced.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<EvaluationRepository> evaluationRepositoryProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private final Provider<SilentTelemetry> silentTelemetryProvider;

  private EvaluationViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<EvaluationRepository> evaluationRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<SilentTelemetry> silentTelemetryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.evaluationRepositoryProvider = evaluationRepositoryProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
    this.silentTelemetryProvider = silentTelemetryProvider;
  }

  // Java evaluates arguments left to right, so the providers are queried from saved state through
  // telemetry. If one of them throws, the later ones are not asked and no view model is built.
  @Override
  public EvaluationViewModel get() {
    return newInstance(savedStateHandleProvider.get(), evaluationRepositoryProvider.get(), objectiveRepositoryProvider.get(), classBookRepositoryProvider.get(), studentRepositoryProvider.get(), silentTelemetryProvider.get());
  }

  // This is the only way to obtain a factory, because the constructor is private. Nothing is
  // checked here, so a null provider fails only when get() dereferences it.
  public static EvaluationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<EvaluationRepository> evaluationRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<SilentTelemetry> silentTelemetryProvider) {
    return new EvaluationViewModel_Factory(savedStateHandleProvider, evaluationRepositoryProvider, objectiveRepositoryProvider, classBookRepositoryProvider, studentRepositoryProvider, silentTelemetryProvider);
  }

  // Takes dependencies that are already resolved, so callers can build a view model without going
  // through providers.
  public static EvaluationViewModel newInstance(SavedStateHandle savedStateHandle,
      EvaluationRepository evaluationRepository, ObjectiveRepository objectiveRepository,
      ClassBookRepository classBookRepository, StudentRepository studentRepository,
      SilentTelemetry silentTelemetry) {
    return new EvaluationViewModel(savedStateHandle, evaluationRepository, objectiveRepository, classBookRepository, studentRepository, silentTelemetry);
  }
}
