/*
 * Wraps a per-template content-type function as a lookup by index into the given list.
 */
package ir.telraren.app.feature.schedule

class ExportTemplateContentTypeLookup(
    private val contentType: (ScheduleExportTemplate) -> Any?,
    private val items: List<ScheduleExportTemplate>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
