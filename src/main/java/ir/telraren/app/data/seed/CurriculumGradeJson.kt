package ir.telraren.app.data.seed

import kotlinx.serialization.Serializable

// Pure data parsed by kotlinx-serialization.
@Serializable
internal data class CurriculumGradeJson(
    val grade: Int,
    val subjects: List<CurriculumSubjectJson>,
)
