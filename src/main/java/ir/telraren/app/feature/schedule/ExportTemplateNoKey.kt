/*
 * Key function that ignores its argument and returns null for any item.
 */
package ir.telraren.app.feature.schedule

object ExportTemplateNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
