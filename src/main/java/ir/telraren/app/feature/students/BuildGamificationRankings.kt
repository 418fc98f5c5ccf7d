/*
 * Bundles the monthly points, colored warnings, quality evaluations and the badge map (string key
 * to a pair of strings), unchanged and in parameter order, into one GamificationRankingsData.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.repository.StudentPoint
import ir.telraren.app.data.repository.StudentWarning

internal val buildGamificationRankings:
    suspend (
        List<StudentPoint>,
        List<StudentWarning>,
        List<StudentEvaluationEntity>,
        Map<String, Pair<String, String>>,
    ) -> GamificationRankingsData =
    { monthly, colored, quality, badges ->
        GamificationRankingsData(monthly, colored, quality, badges)
    }
