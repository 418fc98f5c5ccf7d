/*
 * Default key function: it returns null for any item.
 */
package ir.telraren.app.feature.attendance

private object AttendanceItemKeyDefault : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
