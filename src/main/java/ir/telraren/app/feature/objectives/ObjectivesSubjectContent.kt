/*
 * Renders one subject row inside a card's column: a tinted book icon, the subject title with a
 * fixed subtitle, then edit, delete and open buttons. The class is itself a composable ColumnScope
 * lambda, so an instance can be passed wherever card content of that type is expected. The click
 * handlers come from editSubjectAction, deleteSubjectAction and subjectClickAction. Each handler
 * is cached with remember, so the same lambda is reused across recompositions until one of its
 * listed keys changes.
 */
package ir.telraren.app.feature.objectives

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.ui.theme.navy900
import kotlinx.coroutines.CoroutineScope

// Content of a subject card: icon, title, and edit/delete/open actions.
private class ObjectivesSubjectContent(
    private val color: Color,
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val subject: String,
    private val scope: CoroutineScope,
    private val viewModel: ObjectivesViewModel,
    private val onSubjectClick: (String) -> Unit,
    private val editingSubject: MutableState<String?>,
    private val deletingSubject: MutableState<Pair<String, Int>?>,
) : @Composable ColumnScope.() -> Unit {
    /**
     * Receives the card's ColumnScope as card but never uses it; the layout is a single Row that
     * sizes itself with fillMaxWidth.
     */
    @Composable
    override fun invoke(card: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 44dp rounded tile whose background is the subject colour at 12% alpha, so the icon
            // tinted with the full colour shows against a paler shade of the same colour.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(color.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                    .padding(0.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.MenuBook,
                    contentDescription = null,
                    tint = color
                )
            }
            // This weight is the RowScope modifier: the text column takes all width left after the
            // fixed-size buttons, which pushes those buttons to the row's end.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
                    .padding(vertical = 4.dp)
            ) {
                Text(text = subject, fontWeight = FontWeight.Bold, color = navy900)
                Text(text = "مشاهده و ویرایش اهداف", color = Color(0xFF5C6B7A))
            }
            // A new edit handler is built only when the gate, the licensed flag or the subject
            // changes; otherwise the remembered lambda is kept.
            val editAction = remember(licenseGate, licensed, subject) {
                editSubjectAction(
                    licenseGate = licenseGate,
                    licensed = licensed,
                    subject = subject,
                    editingSubject = editingSubject
                )
            }
            IconButton(onClick = editAction) {
                Icon(Icons.Default.Edit, contentDescription = null, tint = navy900)
            }
            // Keyed like the edit handler, plus scope and viewModel, because both are passed into
            // the delete handler as well.
            val deleteAction = remember(licenseGate, licensed, scope, viewModel, subject) {
                deleteSubjectAction(
                    licenseGate = licenseGate,
                    licensed = licensed,
                    scope = scope,
                    viewModel = viewModel,
                    subject = subject,
                    deletingSubject = deletingSubject
                )
            }
            IconButton(onClick = deleteAction) {
                Icon(Icons.Default.Delete, contentDescription = null, tint = Color.Red)
            }
            // The open handler depends only on the callback and the subject, so only those two key
            // its cache.
            val clickAction = remember(onSubjectClick, subject) {
                subjectClickAction(onSubjectClick = onSubjectClick, subject = subject)
            }
            // Runs the remembered open handler, which is built from onSubjectClick and this row's
            // subject.
            TextButton(onClick = clickAction) { Text("نمایش") }
        }
    }
}
