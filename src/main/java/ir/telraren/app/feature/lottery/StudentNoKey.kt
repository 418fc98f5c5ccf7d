/*
 * Singleton item function that returns null for any item it receives.
 */
package ir.telraren.app.feature.lottery

internal object StudentNoKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
