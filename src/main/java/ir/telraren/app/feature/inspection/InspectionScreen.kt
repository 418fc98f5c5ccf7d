/*
 * Shows the recorded class inspections from InspectionListViewModel and lets the user start a new
 * one, open one or delete one. The view model's uiState is collected as Compose state. An empty
 * list yields a single empty-state card; otherwise the list shows a start button followed by one
 * card per inspection. Starting and opening are both passed to the license gate from
 * LocalLicenseGate with LicensedFeatures.inspection. Deletion takes two steps: a card's delete
 * button stores that inspection as pending, and the confirmation dialog shown for it either calls
 * viewModel.delete with its id or clears the pending value.
 */
package ir.telraren.app.feature.inspection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FactCheck
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.repository.ClassInspection
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.rememberScreenHorizontalPadding
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen

@Composable
fun InspectionScreen(
    onStartNew: () -> Unit,
    onOpenDetail: (String) -> Unit,
    viewModel: InspectionListViewModel = hiltViewModel(),
) {
    val licensed = LocalAppLicense.current
    val gate = LocalLicenseGate.current
    // One wrapped callback is shared by the floating button, the empty-state button and the list
    // header button, so every start path hands onStartNew to gate.run with the current license
    // instead of calling it directly.
    val gatedStartNew: () -> Unit = {
        gate.run(licensed, LicensedFeatures.inspection, onStartNew)
    }

    // The flow is collected only while the lifecycle is at least STARTED, and every emission
    // recomposes the list below.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // Despite its name, this holds the whole pending ClassInspection, not an id, so the dialog can
    // show its name and label. Null means no dialog is shown. It uses remember rather than
    // rememberSaveable, so a pending confirmation is dropped on configuration change.
    val confirmDeleteId = remember { mutableStateOf<ClassInspection?>(null) }
    val horizontalPadding = rememberScreenHorizontalPadding()

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = {
                inspectionTopBar()
            },
            floatingActionButton = {
                FloatingActionButton(
                    modifier = Modifier.padding(bottom = 96.dp),
                    onClick = gatedStartNew,
                    containerColor = gold500,
                    contentColor = navy900,
                ) {
                    fabIcon()
                }
            },
            containerColor = AppTokens.background,
        ) { innerPadding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentPadding = PaddingValues(
                    start = horizontalPadding,
                    top = 12.dp,
                    end = horizontalPadding,
                    bottom = 132.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Exactly one branch is emitted, so the header start button never appears
                // alongside the empty-state card, which has its own start button.
                if (ui.inspections.isEmpty()) {
                    item { EmptyInspectionState(onStartNew = gatedStartNew) }
                } else {
                    item {
                        GoldPrimaryButton(
                            text = "شروع بازرسی جدید",
                            onClick = gatedStartNew,
                            icon = Icons.Default.Add,
                        )
                    }
                    // Keying by id keeps each card's composition tied to its inspection when rows
                    // are deleted or reordered. LazyColumn requires the keys to be unique, so two
                    // rows with the same id would throw.
                    items(ui.inspections, key = { it.id }) { row ->
                        InspectionListCard(
                            inspection = row,
                            onClick = { gate.run(licensed, LicensedFeatures.inspection) { onOpenDetail(row.id) } },
                            onDelete = { confirmDeleteId.value = row },
                        )
                    }
                }
            }
        }

        // The dialog exists only while a pending inspection is set. Confirming deletes by the
        // captured id and then clears the value, so the dialog closes even before the view model
        // emits the shorter list.
        confirmDeleteId.value?.let { pending ->
            DeleteConfirmOverlay(
                inspectorName = pending.inspectorName,
                periodLabel = pending.periodLabel,
                onDismiss = { confirmDeleteId.value = null },
                onConfirm = {
                    viewModel.delete(pending.id)
                    confirmDeleteId.value = null
                },
            )
        }
    }
}

/**
 * Centred placeholder card with an icon, a title, a hint and a start button. The button receives
 * the gated callback from the caller, not the raw one.
 */
@Composable
private fun EmptyInspectionState(onStartNew: () -> Unit) {
    MockupCard {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(navy900.copy(alpha = 0.08f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.FactCheck,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = navy900,
                )
            }
            Text("هنوز بازرسی ثبت نشده", fontWeight = FontWeight.Bold, color = navy900)
            Text(
                text = "با شروع بازرسی جدید، آمار کلاس، چک‌لیست و بازخورد را ثبت کنید.",
                style = MaterialTheme.typography.bodyMedium,
                color = Color(0xFF78909C),
                textAlign = TextAlign.Center,
            )
            GoldPrimaryButton(
                text = "شروع بازرسی جدید",
                onClick = onStartNew,
                icon = Icons.Default.Add,
            )
        }
    }
}

/**
 * The whole card is clickable and opens the detail view. The nested delete IconButton handles its
 * own taps, so pressing it calls onDelete without also triggering onClick.
 */
@Composable
internal fun InspectionListCard(
    inspection: ClassInspection,
    onClick: () -> Unit,
    onDelete: () -> Unit,
) {
    MockupCard(modifier = Modifier.clickable(onClick = onClick)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // With weight(1f), the text column takes all width left over after the delete button
            // and arrow are measured, pushing those two to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The period label is clipped to one line with an ellipsis, while the inspector
                // line below has no limit and may wrap.
                Text(
                    inspection.periodLabel,
                    fontWeight = FontWeight.Bold,
                    color = navy900,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    "بازرس: ${inspection.inspectorName}",
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFF546E7A),
                )
                // Renders finalizedAtEpoch through PersianDateFormatter.formatRecordedAt; the card
                // shows no other time value.
                Text(
                    PersianDateFormatter.formatRecordedAt(inspection.finalizedAtEpoch),
                    style = MaterialTheme.typography.labelSmall,
                    color = Color(0xFF90A4AE),
                )
                // formApproved chooses both the label and its colour: true gives the approved text
                // in SuccessGreen, false gives the rejected text in ErrorRed.
                Text(
                    if (inspection.formApproved) "تأیید شده" else "رد شده",
                    style = MaterialTheme.typography.labelMedium,
                    color = if (inspection.formApproved) SuccessGreen else ErrorRed,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            IconButton(onClick = onDelete) {
                iconButtonContent()
            }
            // The AutoMirrored variant flips with layout direction, so the arrow points the other
            // way in a right-to-left layout.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = null,
                tint = Color(0xFF90A4AE),
            )
        }
    }
}

/**
 * Full-window confirmation overlay. Turning off usePlatformDefaultWidth and decorFitsSystemWindows
 * lets the Box fill the whole window as a dim scrim, not a platform-sized dialog frame. Back
 * press, a tap outside the dialog and a tap on the scrim all call onDismiss.
 */
@Composable
private fun DeleteConfirmOverlay(
    inspectorName: String,
    periodLabel: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // The scrim's clickable is what turns a tap on the dark area into onDismiss.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.65f))
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            // fillMaxWidth(0.88f) on a 400dp-wide window gives a 352dp card, and the 20dp padding
            // is applied after the background, so content is 312dp wide. The empty
            // detectTapGestures consumes taps on the card so they never reach the scrim's
            // clickable and dismiss it.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.88f)
                    .clip(RoundedCornerShape(22.dp))
                    .background(Color.White)
                    .pointerInput(Unit) { detectTapGestures { } }
                    .padding(20.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text("حذف بازرسی", fontWeight = FontWeight.Bold, color = navy900)
                Spacer(Modifier.height(10.dp))
                // Both values come from the pending inspection captured when the delete button was
                // pressed.
                Text(
                    "آیا از حذف بازرسی «$periodLabel» (بازرس: $inspectorName) اطمینان دارید؟",
                    color = Color(0xFF546E7A),
                )
                Spacer(Modifier.height(16.dp))
                // Each button gets weight(1f), so they split the row evenly after the 8dp gap.
                // With the 312dp content width above, each button is 152dp.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(modifier = Modifier.weight(1f), onClick = onDismiss) {
                        cancelButtonText()
                    }
                    TextButton(modifier = Modifier.weight(1f), onClick = onConfirm) {
                        confirmButtonText()
                    }
                }
            }
        }
    }
}

/**
 * Used as the Scaffold topBar. It is a plain padded Text rather than an app bar, so it carries no
 * navigation or actions.
 */
@Composable
private fun inspectionTopBar() {
    Text(
        text = "بازرسی کلاس",
        fontWeight = FontWeight.Bold,
        color = navy900,
        modifier = Modifier.padding(16.dp),
    )
}

/**
 * Content for the floating start button; its click behaviour is set where the button is built.
 */
@Composable
private fun fabIcon() {
    Icon(imageVector = Icons.Default.Add, contentDescription = null)
}

/**
 * Trash icon placed inside each card's delete IconButton.
 */
@Composable
private fun iconButtonContent() {
    Icon(imageVector = Icons.Default.Delete, contentDescription = null)
}

/**
 * Label for the dialog button that only calls onDismiss.
 */
@Composable
private fun cancelButtonText() {
    Text("انصراف")
}

/**
 * Label for the dialog button wired to onConfirm, which performs the delete.
 */
@Composable
private fun confirmButtonText() {
    Text("حذف")
}

private const val INSPECTION_HELP_MESSAGE =
    "بازرسی کلاس برای ثبت ارزیابی بازرس، آمار کلاس، چک‌لیست و بازخورد است. بازرسی جدید بسازید و پس از تکمیل، سوابق را از همین فهرست باز کنید یا در صورت نیاز حذف کنید."
