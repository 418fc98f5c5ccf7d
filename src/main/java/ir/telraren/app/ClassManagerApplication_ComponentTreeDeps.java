/*
 * Empty final class that declares no fields or methods.
 */
package ir.telraren.app;

public final class ClassManagerApplication_ComponentTreeDeps {
}
