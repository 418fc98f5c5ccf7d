/*
 * Shows every recorded meeting of one type as a scrolling list of summary cards, drawn from a
 * single view model state. Taps on a card call the view model, which sets a field in that state,
 * such as the selected meeting or the field preview. That field then brings up the matching
 * overlay in BoxWithOverlays. Closing, completing, editing and deleting flow back to the view
 * model through method references, so the state object is the only record of which overlay is
 * open. The edit wizard is composed apart from the overlay box, whenever the state holds a meeting
 * being edited.
 */
package ir.telraren.app.feature.meetings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.repository.MeetingCompletionDraft
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.theme.AppTokens

@Composable
fun MeetingTypeArchiveScreen(
    bookId: String,
    onBack: () -> Unit,
    viewModel: MeetingTypeArchiveViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // this function with a fresh snapshot.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Every overlay is driven by a nullable or boolean field of the state, and each close callback
    // is the view model method that clears that field.
    BoxWithOverlays(
        book = uiState.book,
        selectedMeeting = uiState.selectedMeeting,
        fieldPreview = uiState.fieldPreview,
        completingMeeting = uiState.completingMeeting,
        pendingDeleteMeeting = uiState.pendingDeleteMeeting,
        deleteInProgress = uiState.deleteInProgress,
        teacherSignatureUri = uiState.teacherSignatureUri,
        onCloseDetail = viewModel::closeMeeting,
        onCloseField = viewModel::closeField,
        onCloseComplete = viewModel::closeComplete,
        onOpenComplete = viewModel::openComplete,
        onSubmitComplete = viewModel::completeMeeting,
        onEditMeeting = viewModel::openEditMeeting,
        onDeleteMeeting = viewModel::requestDeleteMeeting,
        onDismissDelete = viewModel::dismissDeleteMeeting,
        onConfirmDelete = viewModel::confirmDeleteMeeting,
    ) {
        // The scaffold is the content slot of BoxWithOverlays, so it sits underneath every
        // overlay.
        Scaffold(
            topBar = {
                AppTopHeader(
                    title = meetingTypeTitle(uiState.type),
                    subtitle = "همه جلسات ثبت‌شده",
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                            )
                        }
                    },
                )
            },
            containerColor = AppTokens.background,
        ) { innerPadding ->
            if (uiState.meetings.isEmpty()) {
                // The empty-list message replaces the list entirely, so no scrolling container
                // exists when there are no meetings.
                Text(
                    text = "هنوز جلسه‌ای در این بخش ثبت نشده است.",
                    color = Color(0xFF78909C),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(24.dp),
                )
            } else {
                // The extra 132dp of bottom padding lets the last card scroll clear of the bottom
                // edge.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 132.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keying by meeting id keeps item state and scroll position tied to each
                    // meeting when the list changes; LazyColumn rejects duplicate keys, so ids
                    // must be unique within the list.
                    items(uiState.meetings, key = { meeting -> meeting.id }) { meeting ->
                        MeetingSummaryCard(
                            meeting = meeting,
                            onOpenDetail = { viewModel.openMeeting(meeting) },
                            onOpenField = { fieldKey -> viewModel.openField(meeting, fieldKey) },
                        )
                    }
                }
            }
        }
    }

    // The wizard is emitted after the overlay box and outside it, and appears only while
    // editingMeeting is non-null. It edits that meeting in place and submits through
    // updateMeeting.
    uiState.editingMeeting?.let { editingMeeting ->
        MeetingWizardOverlay(
            type = editingMeeting.type,
            students = uiState.students,
            existingMeeting = editingMeeting,
            onDismiss = viewModel::closeEditMeeting,
            onSubmit = viewModel::updateMeeting,
            onLoadGuardians = viewModel::loadGuardians,
        )
    }
}

/** Draws [content] and stacks the meeting detail, field, completion and delete overlays above it. */
@Composable
fun BoxWithOverlays(
    book: ClassBook?,
    selectedMeeting: Meeting?,
    fieldPreview: MeetingFieldPreview?,
    completingMeeting: Meeting?,
    pendingDeleteMeeting: Meeting? = null,
    deleteInProgress: Boolean = false,
    teacherSignatureUri: String? = null,
    onCloseDetail: () -> Unit,
    onCloseField: () -> Unit,
    onCloseComplete: () -> Unit,
    onOpenComplete: (Meeting) -> Unit,
    onSubmitComplete: (MeetingCompletionDraft) -> Unit,
    onEditMeeting: ((Meeting) -> Unit)? = null,
    onDeleteMeeting: ((Meeting) -> Unit)? = null,
    onDismissDelete: () -> Unit = {},
    onConfirmDelete: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // A Box draws its children in call order, so the content is lowest and each later overlay lies
    // above the earlier ones.
    Box(modifier = Modifier.fillMaxSize()) {
        content()
        // Arguments are passed by position, so their order must match this function's parameter
        // list. The edit and delete callbacks default to null for callers that supply none.
        MeetingDetailLightbox(
            selectedMeeting,
            book,
            teacherSignatureUri,
            onCloseDetail,
            onOpenComplete,
            onEditMeeting,
            onDeleteMeeting,
        )
        MeetingFieldLightbox(fieldPreview, onCloseField)
        MeetingCompleteOverlay(completingMeeting, onCloseComplete, onSubmitComplete)
        // Called last, the delete confirmation draws above the detail, field and completion
        // overlays when more than one is present.
        MeetingDeleteConfirmLightbox(pendingDeleteMeeting, deleteInProgress, onDismissDelete, onConfirmDelete)
    }
}
