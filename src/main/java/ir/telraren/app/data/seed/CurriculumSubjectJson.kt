/*
 * Decoded subject: a name and its topics, nested within each grade entry.
 */
package ir.telraren.app.data.seed

import kotlinx.serialization.Serializable

@Serializable
internal data class CurriculumSubjectJson(
    val name: String,
    val topics: List<CurriculumTopicJson>,
)
