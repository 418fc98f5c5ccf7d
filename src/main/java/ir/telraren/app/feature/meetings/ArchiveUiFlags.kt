package ir.telraren.app.feature.meetings

/** مدال/دیالوگ‌های مرتبط با یک جلسه در لحظه. */
internal data class ArchiveUiFlags(
    val selectedId: String?,
    val preview: MeetingFieldPreview?,
    val completingId: String?,
    val editingId: String?,
    val deleteId: String?,
)
