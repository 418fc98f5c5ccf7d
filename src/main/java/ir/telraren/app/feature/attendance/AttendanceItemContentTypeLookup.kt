/*
 * Turns a list position into a content type by applying contentType to the item at that index.
 */
package ir.telraren.app.feature.attendance

private class AttendanceItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
