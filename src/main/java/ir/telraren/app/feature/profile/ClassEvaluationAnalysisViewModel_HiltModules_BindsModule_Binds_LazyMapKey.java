/*
 * Holds the view model's full class name as the string form of BindsModule's lazy map key.
 */
package ir.telraren.app.feature.profile;

public final class ClassEvaluationAnalysisViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ClassEvaluationAnalysisViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.profile.ClassEvaluationAnalysisViewModel";
}
