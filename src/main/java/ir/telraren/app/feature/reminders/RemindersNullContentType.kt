/*
 * Content-type function that returns null for every item, giving them all one shared type.
 */
package ir.telraren.app.feature.reminders

private object RemindersNullContentType : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
