/*
 * Single-method contract whose implementer injects the dependencies of a MainActivity.
 */
package ir.telraren.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
