/*
 * Decoded topic: a name plus its objective strings, nested within a subject.
 */
package ir.telraren.app.data.seed

import kotlinx.serialization.Serializable

@Serializable
internal data class CurriculumTopicJson(
    val name: String,
    val objectives: List<String>,
)
