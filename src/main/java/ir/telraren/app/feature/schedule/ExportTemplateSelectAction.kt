package ir.telraren.app.feature.schedule

// Click handler that selects the given template.
internal class ExportTemplateSelectAction(
    private val onSelect: (ScheduleExportTemplate) -> Unit,
    private val template: ScheduleExportTemplate,
) : () -> Unit {
    /**
     * Passes the template captured at construction, whatever is selected later.
     */
    override fun invoke() = onSelect(template)
}
