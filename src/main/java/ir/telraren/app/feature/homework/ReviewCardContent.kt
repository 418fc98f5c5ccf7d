/*
 * Lays out one review card row: a 44 dp avatar first, then a column with the student's full name
 * and a feedback line, then a status badge. The feedback line falls back to a fixed prompt when
 * there is no usable feedback, and it is capped at two lines with an ellipsis.
 */
package ir.telraren.app.feature.homework

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.telraren.app.data.repository.HomeworkReview
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.StudentAvatarWithHonors
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.InkMuted

@Composable
internal fun ColumnScope.ReviewCardContent(
    student: Student,
    isDescriptive: Boolean,
    review: HomeworkReview?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StudentAvatarWithHonors(student, 44.dp, false)
        // Weight 1f lets this column fill the width left after the avatar and badge, with 10 dp
        // spacing between all three.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = "${student.firstName} ${student.lastName}",
                color = navy900,
                fontWeight = FontWeight.Bold,
            )
            // A null review, null feedback or feedback of only whitespace, such as "  ", shows the
            // fixed prompt instead.
            val raw = review?.feedback?.takeIf { it.isNotBlank() } ?: "برای ثبت وضعیت و بازخورد بزنید"
            val display = raw
            Text(
                text = display,
                color = InkMuted,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Both isDescriptive and the possibly null review are handed to StatusBadge as is.
        StatusBadge(isDescriptive, review)
    }
}
