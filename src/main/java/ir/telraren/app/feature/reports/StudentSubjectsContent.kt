/*
 * Renders a padded column with a student's name in bold navy text, followed by one level bar per
 * subject. The subject names come from the UI state behind a Compose State, so reading state.value
 * during composition makes this content recompose when that list changes. Each subject's level
 * comes from the fixed report row.
 */
package ir.telraren.app.feature.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.telraren.app.domain.model.StudentEvaluationReportRow
import ir.telraren.app.ui.components.StudentSubjectLevelBar
import ir.telraren.app.ui.theme.navy900

/** Card content showing a student's name and level bar for every subject of the report. */
internal class StudentSubjectsContent(
    private val report: StudentEvaluationReportRow,
    private val state: State<EvaluationReportUiState>,
) {
    @Composable
    fun ColumnScope.Content() {
        // Content is an extension on ColumnScope, so this inner Column sits inside the caller's
        // column.
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(report.studentName, color = navy900, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // Subjects without a recorded level are still listed, with a null level.
            for (s in state.value.allSubjects) {
                // Bars follow the order of allSubjects; each subject name is looked up in the
                // report's subjectLevels.
                StudentSubjectLevelBar(s, report.subjectLevels[s])
            }
        }
    }

}
