/*
 * Renders the lottery screen. It reads one state flow from LotteryViewModel and turns each user
 * action into a view-model call, keeping only dialog visibility, the history entry being edited
 * and the search text as local Compose state. A hero card shows the spinning icon, a progress
 * spinner, the current draw winner or a prompt. Below it come bulk selection buttons, a selection
 * count, a name filter, the selectable student rows and the history of saved winners. Saving,
 * editing and awarding each go through a dialog that is composed only while its flag or target is
 * set, and LotteryDashboardCard is a standalone tile that reports a count and forwards a tap.
 */
package ir.telraren.app.feature.lottery

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material.icons.filled.Casino
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.domain.model.LotteryWinner
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.ClassManagerAppBar
import ir.telraren.app.ui.components.EmptyStateCard
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.NavyPrimaryButton
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.components.StudentAvatarWithHonors
import ir.telraren.app.ui.components.StudentQuickSearchField
import ir.telraren.app.ui.components.filterStudentsByName
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.InkMuted

/**
 * Screen entry point; onOpenStudentProfile receives a student id, both from the winner card and
 * from any row avatar, and the view model is resolved through Hilt unless a caller passes one in.
 */
@Composable
fun LotteryScreen(
    bookId: String,
    onOpenStudentProfile: (String) -> Unit = {},
    viewModel: LotteryViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and every
    // read of selection, winner, spin flag and history below comes from this one state object, so
    // they recompose together.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val hasAppLicense = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current
    // The target is 720 degrees (two full turns) over 1200 ms while isSpinning is true; when it
    // turns false the same state animates back to 0 over 300 ms, so the icon spins in reverse
    // briefly after a draw ends.
    val spinningRotation by animateFloatAsState(
        targetValue = if (uiState.isSpinning) 720f else 0f,
        animationSpec = tween(durationMillis = if (uiState.isSpinning) 1200 else 300),
        label = "lotterySpin"
    )

    // These dialog flags use remember rather than rememberSaveable, so they are lost if the
    // activity is recreated; each one is cleared only by its dialog's dismiss or save callback.
    var showWinnerDialog by remember { mutableStateOf(false) }
    // A non-null value both opens the edit dialog and tells it which history entry to update;
    // setting it back to null closes the dialog.
    var editingWinner by remember { mutableStateOf<LotteryWinner?>(null) }
    var showAwardPointDialog by remember { mutableStateOf(false) }
    var showAwardWarningDialog by remember { mutableStateOf(false) }
    var searchText by remember { mutableStateOf("") }
    // Keyed on the student list and the query, so filtering reruns only when one of them changes,
    // not on every recomposition caused by selection or spin updates.
    val filteredRows = remember(uiState.students, searchText) {
        uiState.students.filterStudentsByName(searchText)
    }

    Scaffold(
        topBar = { ClassManagerAppBar(title = "قرعه‌کشی و انتخاب دانش‌آموز") },
        containerColor = AppTokens.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(
                start = 20.dp,
                top = 20.dp,
                end = 20.dp,
                bottom = 132.dp
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Hero card: the icon always shows, and the area under it switches between spinning,
            // winner and idle content.
            item {
                Card(
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = navy900)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            Icons.Default.Casino,
                            contentDescription = null,
                            modifier = Modifier
                                .size(56.dp)
                                .rotate(spinningRotation),
                            tint = gold500
                        )
                        Spacer(Modifier.height(12.dp))
                        // Branch order matters: a spin in progress hides any previous winner, and
                        // the idle prompt appears only when there is neither a spin nor a winner.
                        when {
                            uiState.isSpinning -> {
                                CircularProgressIndicator(color = gold500)
                            }
                            uiState.winner != null -> {
                                // The branch condition already checked winner, but uiState is a
                                // delegated property, which Kotlin cannot smart-cast, hence the
                                // !!.
                                val winner = uiState.winner!!
                                LotteryWinnerProfileCard(
                                    student = winner,
                                    onOpenProfile = { onOpenStudentProfile(winner.id) },
                                    onAwardPoint = { showAwardPointDialog = true },
                                    onAwardWarning = { showAwardWarningDialog = true }
                                )
                            }
                            else -> {
                                Text(
                                    "دانش‌آموزان را انتخاب کنید و قرعه بزنید",
                                    textAlign = TextAlign.Center,
                                    color = Color.White
                                )
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                        // The draw runs inside licenseGate.run for FreeTrialFeatures.lottery, so
                        // whether drawWinner is called is up to the gate. The button stays
                        // disabled with nothing selected, and while a spin is in progress, so this
                        // button cannot start a second draw mid-animation.
                        GoldPrimaryButton(
                            text = "قرعه بزن",
                            onClick = { licenseGate.run(hasAppLicense, FreeTrialFeatures.lottery) { viewModel.drawWinner() } },
                            enabled = uiState.selectedIds.isNotEmpty() && !uiState.isSpinning
                        )
                        // Registering is offered only after a draw has produced a winner and the
                        // spin animation state has ended.
                        if (uiState.winner != null && !uiState.isSpinning) {
                            Spacer(Modifier.height(8.dp))
                            GoldPrimaryButton(
                                text = "ثبت برنده",
                                onClick = { showWinnerDialog = true }
                            )
                        }
                    }
                }
            }

            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Both buttons pass view-model methods by reference; what counts as all and
                    // how selection is stored is decided there, not here.
                    GoldPrimaryButton(
                        text = "انتخاب همه",
                        onClick = viewModel::selectAll,
                        modifier = Modifier.weight(1f)
                    )
                    GoldPrimaryButton(
                        text = "پاک کردن",
                        onClick = viewModel::clearSelection,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            item {
                // Counts against the full student list, not filteredRows, so with 25 students, 3
                // selected and a search showing 2 rows the text still reads 3 of 25.
                Text(
                    "انتخاب‌شده: ${uiState.selectedIds.size} از ${uiState.students.size}",
                    fontWeight = FontWeight.Bold,
                    color = navy900
                )
            }

            // Only local searchText changes here; the view model never sees the query, and
            // selection is unaffected by filtering.
            item {
                StudentQuickSearchField(
                    query = searchText,
                    onQueryChange = { searchText = it }
                )
            }

            // The no-students check runs first so the no-match message appears only when students
            // exist but the query filters all of them out.
            if (uiState.students.isEmpty()) {
                item {
                    EmptyStateCard("دانش‌آموزی برای قرعه‌کشی ثبت نشده است.")
                }
            } else if (filteredRows.isEmpty()) {
                item {
                    EmptyStateCard("هیچ دانش‌آموزی با این نام پیدا نشد.")
                }
            } else {
                // Rows are keyed by student id, which must be unique within the list, since
                // LazyColumn rejects duplicate keys. The winner highlight compares against
                // uiState.winner, so it shows even if that student has since been deselected.
                items(
                    items = filteredRows,
                    key = { it.id },
                ) { student ->
                    LotteryStudentRow(
                        student = student,
                        selected = student.id in uiState.selectedIds,
                        isDrawWinner = uiState.winner?.id == student.id,
                        onToggle = { viewModel.toggleStudent(student.id) },
                        onOpenProfile = { onOpenStudentProfile(student.id) }
                    )
                }
            }

            item {
                Text(
                    "تاریخچه برندگان",
                    fontWeight = FontWeight.Bold,
                    color = navy900
                )
            }

            if (uiState.pastWinners.isEmpty()) {
                item {
                    EmptyStateCard("هنوز برنده‌ای ثبت نشده است.")
                }
            } else {
                // Keyed by winner id with the same uniqueness requirement; delete goes straight to
                // the view model with no confirmation step.
                items(
                    items = uiState.pastWinners,
                    key = { it.id },
                ) { winner ->
                    LotteryWinnerCard(
                        winner = winner,
                        onEdit = { editingWinner = winner },
                        onDelete = { viewModel.deleteWinner(winner) }
                    )
                }
            }

            item { Spacer(Modifier.height(16.dp)) }
        }
    }

    // The dialog is composed only while both the flag and a winner are present. The name is
    // prefilled from the winner's first and last name while the title starts empty, so save stays
    // disabled until a title is typed.
    if (showWinnerDialog && uiState.winner != null) {
        val winner = uiState.winner!!
        LotteryWinnerDialog(
            title = "ثبت برنده",
            initialStudentName = "${winner.firstName} ${winner.lastName}",
            initialTitle = "",
            onDismiss = { showWinnerDialog = false },
            onSave = { studentName, winnerTitle ->
                viewModel.registerWinner(studentName, winnerTitle)
                showWinnerDialog = false
            }
        )
    }

    // Reuses the same dialog as registration but seeds it from the stored record and sends the
    // original winner object to updateWinner so the view model can tell which entry changed.
    editingWinner?.let { winner ->
        LotteryWinnerDialog(
            title = "ویرایش برنده",
            initialStudentName = winner.studentName,
            initialTitle = winner.title,
            onDismiss = { editingWinner = null },
            onSave = { studentName, winnerTitle ->
                viewModel.updateWinner(winner, studentName, winnerTitle)
                editingWinner = null
            }
        )
    }

    // Amount starts as "1"; the dialog validates reason and amount before onConfirm runs, so the
    // view model only receives a non-blank trimmed reason and a positive Int.
    if (showAwardPointDialog && uiState.winner != null) {
        GamificationQuickDialog(
            title = "ثبت امتیاز",
            reasonLabel = "عنوان امتیاز",
            valueLabel = "تعداد امتیاز",
            defaultValue = "1",
            onDismiss = { showAwardPointDialog = false },
            onConfirm = { reason, amount ->
                viewModel.awardPointToWinner(reason, amount)
                showAwardPointDialog = false
            }
        )
    }

    // Same dialog and validation as the point award, routed to awardWarningToWinner; the two flags
    // are independent, so each dialog tracks its own visibility.
    if (showAwardWarningDialog && uiState.winner != null) {
        GamificationQuickDialog(
            title = "ثبت اخطار",
            reasonLabel = "عنوان اخطار",
            valueLabel = "تعداد اخطار",
            defaultValue = "1",
            onDismiss = { showAwardWarningDialog = false },
            onConfirm = { reason, value ->
                viewModel.awardWarningToWinner(reason, value)
                showAwardWarningDialog = false
            }
        )
    }
}

/**
 * Shows the current draw winner inside the dark hero card, using white and gold text for contrast;
 * the two buttons only raise the parent's dialog flags and award nothing themselves.
 */
@Composable
private fun LotteryWinnerProfileCard(
    student: Student,
    onOpenProfile: () -> Unit,
    onAwardPoint: () -> Unit,
    onAwardWarning: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("برنده قرعه", color = Color.White.copy(alpha = 0.85f))
        Spacer(Modifier.height(10.dp))
        // A transparent Surface with onClick makes just the circular avatar clickable, and
        // CircleShape keeps the touch ripple inside the circle.
        Surface(
            onClick = onOpenProfile,
            shape = CircleShape,
            color = Color.Transparent
        ) {
            StudentAvatarWithHonors(
                student = student,
                size = 72.dp,
                showMedalLabels = true
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            "${student.firstName} ${student.lastName}",
            color = gold500,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            student.gradeLevel.displayName,
            color = Color.White.copy(alpha = 0.75f),
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            GoldPrimaryButton(
                text = "ثبت امتیاز",
                onClick = onAwardPoint,
                modifier = Modifier.weight(1f),
                leadingIcon = Icons.Default.Star
            )
            NavyPrimaryButton(
                text = "ثبت اخطار",
                onClick = onAwardWarning,
                modifier = Modifier.weight(1f),
                leadingIcon = Icons.Default.Warning
            )
        }
    }
}

/**
 * One selectable student row. Tapping the card toggles selection, while the avatar's own clickable
 * Surface receives taps inside the circle, so tapping the avatar opens the profile instead of
 * toggling.
 */
@Composable
internal fun LotteryStudentRow(
    student: Student,
    selected: Boolean,
    isDrawWinner: Boolean,
    onToggle: () -> Unit,
    onOpenProfile: () -> Unit
) {
    Card(
        onClick = onToggle,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) Color(0xFFFFF8E1) else Color.White
        ),
        border = BorderStroke(
            width = if (selected || isDrawWinner) 1.5.dp else 1.dp,
            color = when {
                // The winner check comes before selected, so a winner who is also selected gets
                // the winner colour rather than the selection colour.
                isDrawWinner -> gold500
                selected -> Color(0xFFF9A825)
                else -> Color(0xFFE8EEF5)
            }
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Surface(
                onClick = onOpenProfile,
                shape = CircleShape,
                color = Color.Transparent
            ) {
                StudentAvatarWithHonors(
                    student = student,
                    size = 48.dp,
                    showMedalLabels = false
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "${student.firstName} ${student.lastName}",
                    fontWeight = FontWeight.Bold,
                    color = navy900
                )
                Text(
                    student.gradeLevel.displayName,
                    style = MaterialTheme.typography.bodySmall,
                    color = InkMuted
                )
            }
            // Trailing marker: a selected row shows the filled check icon whether or not it is the
            // winner. An unselected winner shows a gold dot with a small white check, and any
            // other row shows an empty grey circle.
            if (selected) {
                Icon(
                    Icons.Default.CheckCircle,
                    contentDescription = null,
                    tint = gold500
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(
                            if (isDrawWinner) gold500 else Color(0xFFECEFF1)
                        )
                        .border(
                            1.dp,
                            if (isDrawWinner) gold500 else Color(0xFFB0BEC5),
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    if (isDrawWinner) {
                        Icon(
                            Icons.Default.CheckCircle,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}

/**
 * Collects a reason and a positive whole number. Invalid input makes the confirm button do
 * nothing, and the dialog never closes itself: the caller's onConfirm or onDismiss must clear the
 * flag that shows it.
 */
@Composable
private fun GamificationQuickDialog(
    title: String,
    reasonLabel: String,
    valueLabel: String,
    defaultValue: String,
    onDismiss: () -> Unit,
    onConfirm: (String, Int) -> Unit
) {
    // Seeded once when the dialog enters composition; because the parent removes it from
    // composition on close, each reopening starts from an empty reason and defaultValue.
    var reason by remember { mutableStateOf("") }
    var rawValue by remember { mutableStateOf(defaultValue) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                PersianTextField(
                    value = reason,
                    onValueChange = { reason = it },
                    label = reasonLabel,
                    modifier = Modifier.fillMaxWidth()
                )
                PersianTextField(
                    value = rawValue,
                    onValueChange = { input ->
                        if (input.isEmpty() || input.all { it.isDigit() }) {
                            rawValue = input
                        }
                    },
                    label = valueLabel,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardType = KeyboardType.Number
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val amount = rawValue.toIntOrNull()
                    if (reason.isNotBlank() && amount != null && amount > 0) {
                        // Reached only when the trimmed reason is non-blank and toIntOrNull gives
                        // a value above zero. "", "0" and a number too large for Int (for example
                        // "99999999999", which yields null) all leave the dialog open with nothing
                        // sent.
                        onConfirm(reason.trim(), amount)
                    }
                }
            ) { Text("ثبت") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("انصراف") }
        }
    )
}

/**
 * One history entry with edit and delete actions; both only call back to the parent, which owns
 * the dialog and the view-model call.
 */
@Composable
internal fun LotteryWinnerCard(
    winner: LotteryWinner,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    // runCatching catches any throwable from formatting, so a stored date the formatter cannot
    // handle is shown as its raw dateIso text instead of crashing the list.
    val dateLabel = runCatching { PersianDateFormatter.formatIsoDate(winner.dateIso) }
        .getOrDefault(winner.dateIso)

    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(winner.studentName, fontWeight = FontWeight.Bold, color = navy900)
                Spacer(Modifier.height(4.dp))
                Text(winner.title, color = gold500, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(4.dp))
                Text(dateLabel, color = Color(0xFF78909C))
            }
            IconButton(onClick = onEdit) {
                Icon(Icons.Default.Edit, contentDescription = "ویرایش", tint = MaterialTheme.colorScheme.primary)
            }
            // Delete fires immediately on tap; the confirmation, if any, is left to the caller,
            // and this screen passes it straight to deleteWinner.
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, contentDescription = "حذف", tint = MaterialTheme.colorScheme.error)
            }
        }
    }
}

/**
 * Shared by winner registration and editing. Values are passed to onSave untrimmed, save is
 * enabled only while both fields are non-blank, and closing is left to the caller's callbacks.
 */
@Composable
private fun LotteryWinnerDialog(
    title: String,
    initialStudentName: String,
    initialTitle: String,
    onDismiss: () -> Unit,
    onSave: (studentName: String, winnerTitle: String) -> Unit
) {
    // Like the quick dialog, these fields are seeded from the initial values only when the dialog
    // enters composition, so later changes to the parameters while it is open are not picked up.
    var studentName by remember { mutableStateOf(initialStudentName) }
    var winnerTitle by remember { mutableStateOf(initialTitle) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                PersianTextField(
                    value = studentName,
                    onValueChange = { studentName = it },
                    label = "نام دانش‌آموز",
                    modifier = Modifier.fillMaxWidth()
                )
                PersianTextField(
                    value = winnerTitle,
                    onValueChange = { winnerTitle = it },
                    label = "عنوان / مسئولیت",
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = "مثلاً: مسئول نماینده معلم"
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onSave(studentName, winnerTitle) },
                enabled = studentName.isNotBlank() && winnerTitle.isNotBlank()
            ) { Text("ذخیره") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("انصراف") }
        }
    )
}

/**
 * Standalone entry tile that is not used by LotteryScreen; it holds no state and only turns
 * selectedCount into text and forwards taps on the whole card to onOpenLottery.
 */
@Composable
fun LotteryDashboardCard(
    selectedCount: Int,
    onOpenLottery: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(18.dp),
        onClick = onOpenLottery,
        colors = CardDefaults.cardColors(containerColor = Color(0xFF4527A0))
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(gold500.copy(alpha = 0.2f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Casino, contentDescription = null, tint = gold500)
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("قرعه‌کشی کلاس", color = Color.White, fontWeight = FontWeight.Bold)
                // Any count above zero shows the number, for example 4 gives the count message
                // with 4; zero or a negative count falls back to the prompt text.
                Text(
                    if (selectedCount > 0) "$selectedCount دانش‌آموز در قرعه" else "انتخاب دانش‌آموز و قرعه بزنید",
                    color = Color.White.copy(alpha = 0.85f)
                )
            }
            Text("باز کردن ›", color = gold500, fontWeight = FontWeight.Bold)
        }
    }
}
