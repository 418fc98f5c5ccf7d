/*
 * Turns a list position into an item key by applying key to the item at that index.
 */
package ir.telraren.app.feature.attendance

private class AttendanceItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
