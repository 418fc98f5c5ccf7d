/*
 * Renders the meetings screen for one book: a card per MeetingType, then a list of recent
 * meetings, plus wizard overlays for creating or editing a meeting and a success dialog. All data
 * comes from the view model's uiState. Every tap calls back into the view model, which changes
 * that state, and the state decides which overlay or dialog shows. The category cards and the
 * recent list both reuse MeetingSummaryCard, so a field tap reaches openFieldPreview with a
 * meeting and a field key from either place. Adding a MeetingType entry needs new branches here
 * and in MeetingTypeIllustration, since both `when` expressions are exhaustive without an else.
 */
package ir.telraren.app.feature.meetings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.MeetingType
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.gold600
import ir.telraren.app.ui.theme.navy700
import ir.telraren.app.ui.theme.SuccessBg
import ir.telraren.app.ui.theme.SuccessGreen

/**
 * The view model defaults to hiltViewModel(), which scopes it to the nearest ViewModelStoreOwner;
 * a caller can pass its own instance instead.
 */
@Composable
fun MeetingsScreen(
    bookId: String,
    onOpenTypeArchive: (MeetingType) -> Unit,
    viewModel: MeetingsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state value recomposes the whole screen below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // License and gate come from composition locals, so an ancestor must provide them; the values
    // read here are the ones the wizard-opening lambdas capture.
    val license = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current
    // State fields and callbacks are passed by position, so their order must match
    // BoxWithOverlays' parameter order; swapping two callbacks of the same function type would
    // still compile but wire the wrong actions.
    BoxWithOverlays(
        state.book,
        state.selectedMeeting,
        state.fieldPreview,
        state.completingMeeting,
        state.pendingDeleteMeeting,
        state.deleteInProgress,
        state.teacherSignatureUri,
        viewModel::closeMeetingDetail,
        viewModel::closeFieldPreview,
        viewModel::closeCompleteMeeting,
        viewModel::openCompleteMeeting,
        viewModel::completeMeeting,
        viewModel::openEditMeeting,
        viewModel::requestDeleteMeeting,
        viewModel::dismissDeleteMeeting,
        viewModel::confirmDeleteMeeting,
    ) {
        // The header subtitle is null until state.book is loaded, because of the safe call on
        // book.
        Scaffold(
            containerColor = AppTokens.background,
            topBar = {
                AppTopHeader(
                    title = "جلسات",
                    subtitle = state.book?.schoolName,
                    helpTitle = "راهنمای جلسات",
                    helpDescription = MEETINGS_HELP,
                )
            },
        ) { padding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(top = 12.dp, bottom = 132.dp),
            ) {
                // All category cards share one lazy item, so they compose and scroll as a single
                // block rather than as separate rows.
                item {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Cards follow the declaration order of MeetingType.entries.
                        MeetingType.entries.forEach { type ->
                            CategoryMeetingCard(
                                type = type,
                                list = when (type) {
                                    // Each type maps to its own list in the state; a new enum
                                    // entry fails to compile here until it gets a list.
                                    MeetingType.GENERAL_PARENT -> state.generalMeetings
                                    MeetingType.INDIVIDUAL -> state.individualMeetings
                                    MeetingType.SCHOOL_STAFF -> state.staffMeetings
                                    MeetingType.OTHER -> state.otherMeetings
                                },
                                onOpenWizard = {
                                    // General parent meetings are always open; other types go through the license gate.
                                    if (type == MeetingType.GENERAL_PARENT) {
                                        viewModel.openWizard(type)
                                    } else {
                                        // The wizard opens only if the gate invokes the trailing
                                        // lambda; the gate receives the license read at
                                        // composition and the meetingTypes feature.
                                        licenseGate.run(
                                            license,
                                            LicensedFeatures.meetingTypes,
                                        ) {
                                            viewModel.openWizard(type)
                                        }
                                    }
                                },
                                onOpenArchive = { onOpenTypeArchive(type) },
                                onOpenMeeting = viewModel::openEditMeeting,
                                onOpenField = viewModel::openFieldPreview,
                            )
                        }
                    }
                }

                // Section header above the recent meetings.
                item {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 18.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Text(
                            text = "جلسات اخیر",
                            fontWeight = FontWeight.Bold,
                            color = AppTokens.textPrimary,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // The text promises five meetings, but this screen shows whatever
                        // state.recentMeetings holds and applies no limit of its own.
                        Text(
                            text = "۵ جلسه آخر شما در همهٔ دسته‌ها",
                            color = AppTokens.textMuted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }

                // An empty recent list gets a single placeholder line instead of cards.
                if (state.recentMeetings.isEmpty()) {
                    item {
                        Text(
                            text = "هنوز جلسه‌ای ثبت نشده است.",
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = AppTokens.textMuted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                } else {
                    // Meeting::id serves as the lazy key, so rows keep their state across
                    // reorders; two meetings with the same id in this list would make LazyColumn
                    // throw.
                    items(state.recentMeetings, key = Meeting::id) { meeting ->
                        MeetingSummaryCard(
                            meeting = meeting,
                            onOpenDetail = { viewModel.openMeetingDetail(meeting) },
                            onOpenField = { key -> viewModel.openFieldPreview(meeting, key) },
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                        )
                    }
                }
            }
        }
        // A non-null wizardType opens the create wizard for that type, and submitMeeting receives
        // what it submits.
        state.wizardType?.let { type ->
            MeetingWizardOverlay(
                type = type,
                students = state.students,
                onDismiss = viewModel::closeWizard,
                onSubmit = viewModel::submitMeeting,
                onLoadGuardians = viewModel::loadGuardians,
            )
        }
        // A non-null editingMeeting opens the same wizard, prefilled through existingMeeting and
        // submitting through updateMeeting; if both this and wizardType are set, both overlays
        // compose.
        state.editingMeeting?.let { meeting ->
            MeetingWizardOverlay(
                type = meeting.type,
                students = state.students,
                existingMeeting = meeting,
                onDismiss = viewModel::closeEditMeeting,
                onSubmit = viewModel::updateMeeting,
                onLoadGuardians = viewModel::loadGuardians,
            )
        }
    }

    // The dialog sits outside BoxWithOverlays, and both the confirm button and an outside dismiss
    // call dismissSaveSuccess. saveSuccessPendingReminder chooses between a message saying the
    // meeting also went into reminders and a plain held-meeting message.
    if (state.saveSuccess) {
        AlertDialog(
            onDismissRequest = viewModel::dismissSaveSuccess,
            confirmButton = {
                TextButton(onClick = viewModel::dismissSaveSuccess) { Text("باشه") }
            },
            title = { Text("موفق") },
            text = {
                Text(
                    if (state.saveSuccessPendingReminder) {
                        "جلسه در کارت مربوط ثبت شد و برای تکمیل جزئیات پس از برگزاری، در یادآوری‌ها قرار گرفت."
                    } else {
                        "جلسه برگزارشده با موفقیت در کارت مربوط ثبت شد."
                    },
                )
            },
        )
    }
}

/**
 * Shows one type's card with at most three meetings from list. For example, five meetings give
 * three summary cards and a view-all link; exactly three give no link; none give a placeholder
 * line.
 */
@Composable
private fun CategoryMeetingCard(
    type: MeetingType,
    list: List<Meeting>,
    onOpenWizard: () -> Unit,
    onOpenArchive: () -> Unit,
    onOpenMeeting: (Meeting) -> Unit,
    onOpenField: (Meeting, String) -> Unit,
) {
    // The accent tints the legend icons and the view-all link.
    val accent = meetingAccent(type)
    val preview = list.take(3)
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the text column all the width left after the fixed 72dp
                // illustration.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        meetingTypeTitle(type),
                        fontWeight = FontWeight.Bold,
                        color = navy900,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        meetingTypeDescription(type),
                        color = Color(0xFF78909C),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(10.dp))
                    // Only this small row opens the wizard; the rest of the card header is not
                    // clickable.
                    Row(
                        Modifier.clickable(onClick = onOpenWizard),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            "+ ثبت جلسه",
                            color = AppTokens.primary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelMedium,
                        )
                        Icon(
                            Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                            null,
                            Modifier.size(18.dp),
                            tint = AppTokens.primary,
                        )
                    }
                }
                // The illustration opens the archive too, so the archive stays reachable when
                // there are three meetings or fewer and no view-all link shows.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .clickable(onClick = onOpenArchive),
                    contentAlignment = Alignment.TopStart,
                ) {
                    MeetingTypeIllustration(type)
                }
            }

            Spacer(Modifier.height(12.dp))
            // The legend of field icons appears even when the type has no meetings yet.
            FieldLegendRow(type, accent)

            if (preview.isEmpty()) {
                Text(
                    "هنوز جلسه‌ای در این کارت ثبت نشده است.",
                    modifier = Modifier.padding(top = 10.dp),
                    color = Color(0xFF90A4AE),
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                Spacer(Modifier.height(10.dp))
                // Tapping a preview here goes to onOpenMeeting, which the caller wires to
                // openEditMeeting; the recent list instead opens the detail view. compact only
                // shrinks the field icons.
                preview.forEach { meeting ->
                    MeetingSummaryCard(
                        meeting = meeting,
                        onOpenDetail = { onOpenMeeting(meeting) },
                        onOpenField = { key -> onOpenField(meeting, key) },
                        compact = true,
                    )
                    Spacer(Modifier.height(8.dp))
                }
                // The check runs on the full list, not on the three-item preview, which could
                // never exceed three.
                if (list.size > 3) {
                    Text(
                        "مشاهده همه جلسات",
                        modifier = Modifier.clickable(onClick = onOpenArchive),
                        color = accent,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}

/**
 * Lays out the type's fields at a fixed 56dp each inside a horizontal scroll, so many fields
 * scroll instead of shrinking. The legend is display only: unlike the field row in
 * MeetingSummaryCard, its items are not clickable.
 */
@Composable
private fun FieldLegendRow(type: MeetingType, accent: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        meetingFieldsFor(type).forEach { spec ->
            Column(
                modifier = Modifier.width(56.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Legend icons use the accent at 0.85 alpha, slightly lighter than the fully
                // opaque field icons in summary cards.
                Icon(
                    spec.icon,
                    null,
                    Modifier.size(18.dp),
                    tint = accent.copy(alpha = 0.85f),
                )
                // Labels may wrap to two lines within the 56dp column.
                Text(
                    spec.label,
                    color = Color(0xFF90A4AE),
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * Draws one meeting as a tappable header (date, time, title, status) above a row of field
 * shortcuts. It is public so other screens can reuse it. Background and status colour follow
 * meeting.isHeld, while the status text comes from meeting.status.displayName, so the two are read
 * from separate properties.
 */
@Composable
fun MeetingSummaryCard(
    meeting: Meeting,
    onOpenDetail: () -> Unit,
    onOpenField: (String) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    val accent = meetingAccent(meeting.type)
    // isHeld alone selects the background and the matching status colour, which also tints the
    // card border at 0.18 alpha.
    val bg = if (meeting.isHeld) SuccessBg else Color(0xFFFFF8E1)
    val statusColor = if (meeting.isHeld) SuccessGreen else Color(0xFFEF6C00)
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = bg),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, statusColor.copy(alpha = 0.18f)),
    ) {
        Column(Modifier.padding(12.dp)) {
            // Only the header row triggers onOpenDetail; taps on the field row below go to
            // onOpenField instead.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onOpenDetail),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White.copy(alpha = 0.7f))
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The date comes from formatMeetingDate applied to the ISO date string.
                        Text(
                            formatMeetingDate(meeting.dateIso),
                            color = navy900,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        // timeLabel is shown with its digits converted to Persian digits.
                        Text(
                            PersianDateFormatter.toPersianDigits(meeting.timeLabel),
                            color = accent,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    // Long titles are cut to one line with an ellipsis so the header height stays
                    // fixed.
                    Text(
                        meeting.title,
                        color = navy900,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        meeting.status.displayName,
                        color = statusColor,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                    null,
                    tint = Color(0xFF90A4AE),
                    modifier = Modifier.size(20.dp),
                )
            }
            Spacer(Modifier.height(10.dp))
            // Every field gets weight(1f), so all fields split the row width evenly with no
            // scrolling, and labels are cut to one line.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Each field passes its spec.key to onOpenField. Applying clip before clickable
                // keeps the ripple rounded, and padding after clickable keeps the padded area
                // inside the touch target.
                meetingFieldsFor(meeting.type).forEach { spec ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(10.dp))
                            .clickable { onOpenField(spec.key) }
                            .padding(vertical = 4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            spec.icon,
                            null,
                            Modifier.size(if (compact) 16.dp else 18.dp),
                            tint = accent,
                        )
                        Text(
                            spec.label,
                            color = Color(0xFF607D8B),
                            fontSize = 11.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Picks a background, an icon and a tint per type and fills the parent's 72dp box. The content
 * description names the view-all action because that box opens the archive when tapped.
 */
@Composable
private fun MeetingTypeIllustration(type: MeetingType) {
    // The Triple is destructured in order: background, icon, tint.
    val (bg, icon, tint) = when (type) {
        MeetingType.GENERAL_PARENT -> Triple(Color(0xFFE8EEF5), Icons.Filled.Groups, navy700)
        MeetingType.INDIVIDUAL -> Triple(Color(0xFFE8F5E9), Icons.Filled.Person, Color(0xFF43A047))
        MeetingType.SCHOOL_STAFF -> Triple(Color(0xFFFFF8E1), Icons.Filled.School, gold600)
        MeetingType.OTHER -> Triple(Color(0xFFFFF8E1), Icons.Filled.EditNote, Color(0xFFF9A825))
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, "مشاهده همه جلسات", Modifier.size(40.dp), tint)
    }
}

/**
 * Help text passed to AppTopHeader as helpDescription, together with helpTitle.
 */
private const val MEETINGS_HELP =
    "جلسات کلاس، اولیا، کادر مدرسه و سایر موارد را ثبت کنید. برای هر نوع جلسه می‌توانید فرم ثبت یا آرشیو جلسات قبلی را باز کنید."
