/*
 * Holds KeyModule's lazy map key as a class name string, and keepFieldType declares the type.
 */
package ir.telraren.app.feature.evaluation;

public final class EvaluationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.evaluation.EvaluationViewModel";

  static EvaluationViewModel keepFieldType;
}
