/*
 * Describes a subject's objective, optionally linked to a base objective id.
 */
package ir.telraren.app.domain.model

data class ObjectiveMetaEntry(
    val id: String,
    val subjectName: String,
    val title: String,
    val baseObjectiveId: String? = null
)
