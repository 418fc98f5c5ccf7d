/*
 * Single-method contract whose implementer injects the dependencies of a ClassManagerApplication.
 */
package ir.telraren.app;

public interface ClassManagerApplication_GeneratedInjector {
  void injectClassManagerApplication(ClassManagerApplication classManagerApplication);
}
