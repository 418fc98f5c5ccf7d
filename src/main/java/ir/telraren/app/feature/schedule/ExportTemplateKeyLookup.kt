/*
 * Wraps a per-template key function as a lookup by index into the given list.
 */
package ir.telraren.app.feature.schedule

class ExportTemplateKeyLookup(
    private val key: (ScheduleExportTemplate) -> Any?,
    private val items: List<ScheduleExportTemplate>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
