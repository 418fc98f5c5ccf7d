package ir.telraren.app.feature.clasika

/**
 * Says whether the connect screen also offers intake form selection.
 */
enum class ClasikaConnectPurpose {
    /** فقط اتصال/مدیریت اتصال. */
    MANAGE_CONNECTION,

    /** انتخاب فرم ورودی. */
    PICK_INTAKE_FORM,
}
