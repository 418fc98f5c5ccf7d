package ir.telraren.app.feature.students

import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.repository.StudentPoint
import ir.telraren.app.data.repository.StudentWarning

/**
 * Visible only inside this module; objectiveMeta maps a string key to a pair of strings, and a
 * missing key yields null.
 */
internal data class GamificationRankingsData(
    val points: List<StudentPoint>,
    val warnings: List<StudentWarning>,
    val evaluations: List<StudentEvaluationEntity>,
    val objectiveMeta: Map<String, Pair<String, String>>
)
