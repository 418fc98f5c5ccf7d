/*
 * Describes one intake form: its id and unique code, the grade or grades it covers, its status and
 * expiry, and its submission counts.
 */
package ir.telraren.app.data.clasika

data class ClasikaIntakeFormDto(
    val id: Int,
    val title: String,
    val uniqueCode: String,
    val publicUrl: String = "",
    val gradeLabel: String,
    val gradeLevel: Int,
    val gradeLevels: List<Int>,
    val isMultiGrade: Boolean,
    val status: String,
    val expiresAt: String,
    val submissionCount: Int,
    val importedCount: Int,
    val pendingCount: Int,
)
