/*
 * Holds the string class name used as the KeyModule map key. The typed field keeps the class
 * referenced.
 */
package ir.telraren.app.feature.lottery;

public final class LotteryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LotteryViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.lottery.LotteryViewModel";
}
