/*
 * A key function that returns null for every item it receives.
 */
package ir.telraren.app.feature.students

private object NullItemKey : (Any) -> Any? {
    override fun invoke(value: Any): Any? = null
}
