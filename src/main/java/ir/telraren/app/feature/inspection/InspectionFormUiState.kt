/*
 * Holds one immutable snapshot of the inspection form: the loaded class book, the period
 * selection, the inspector's inputs, checklist answers, summary counts and the loading and saving
 * flags. Because it is a data class, its generated copy lets each change produce a new snapshot.
 */
package ir.telraren.app.feature.inspection

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.InspectionChecklistKey
import ir.telraren.app.domain.model.InspectionPeriodType
import ir.telraren.app.domain.model.InspectionTeachingStyle
import ir.telraren.app.domain.model.SubjectLevelBreakdown
import java.time.LocalDate

/**
 * Defaults are computed per instance. The custom range comes from LocalDate.now() as yyyy-MM-dd
 * text, and minusMonths clamps the day, so a 31st turns into the 30th when the previous month has
 * 30 days. The checklist starts with every InspectionChecklistKey key set to false. The nullable
 * teachingStyle and formApproved remain null until chosen.
 */
data class InspectionFormUiState(
    val book: ClassBook? = null,
    val teacherSignatureUri: String? = null,
    // Period picker state; custom range defaults to the last month
    val periodType: InspectionPeriodType = InspectionPeriodType.MONTH,
    val customStartIso: String = LocalDate.now().minusMonths(1).toString(),
    val customEndIso: String = LocalDate.now().toString(),
    val periodLabel: String = "",
    val startDateIso: String = "",
    val endDateIso: String = "",
    val inspectorName: String = "",
    val checklist: Map<String, Boolean> = InspectionChecklistKey.entries.associate { it.key to false },
    val teachingStyle: InspectionTeachingStyle? = null,
    val teachingFeedback: String = "",
    val participationNote: String = "",
    val overallFeedback: String = "",
    val formApproved: Boolean? = null,
    // Summary statistics
    val studentCount: Int = 0,
    val presentCount: Int = 0,
    val excusedCount: Int = 0,
    val unexcusedCount: Int = 0,
    val homeworkTotal: Int = 0,
    val homeworkDone: Int = 0,
    val homeworkPartial: Int = 0,
    val homeworkNotDone: Int = 0,
    val evaluationCount: Int = 0,
    val meetingCount: Int = 0,
    val scheduleCount: Int = 0,
    val levelDistribution: Map<DescriptiveLevel, Int> = emptyMap(),
    val subjectBreakdowns: List<SubjectLevelBreakdown> = emptyList(),
    val subjectProgress: List<Pair<String, Float>> = emptyList(),
    val isLoading: Boolean = true,
    val saveInProgress: Boolean = false,
    val errorMessage: String? = null,
    val savedId: String? = null
)
