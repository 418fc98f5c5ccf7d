/*
 * A shared function object that returns null for every item passed to it.
 */
package ir.telraren.app.ui.components

private object PersianMonthNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? =
        null
}
