/*
 * Holds the class-name string that serves as KeyModule's lazy map key; the typed field keeps the
 * named class referenced.
 */
package ir.telraren.app.feature.sports;

public final class FootballLeagueViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FootballLeagueViewModel keepFieldType;

  public static String lazyClassKeyName =
      "ir.telraren.app.feature.sports.FootballLeagueViewModel";
}
