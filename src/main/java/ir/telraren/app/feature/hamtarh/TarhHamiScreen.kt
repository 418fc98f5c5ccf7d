/*
 * Renders the sponsor-scheme screen from the view model's state and sends user choices back to it
 * as events. One list shows a card per subject with its candidate students, followed by a single
 * card of the students already nominated. Three dialogs (intro, confirm nomination, confirm
 * removal) appear only while the matching state field asks for them. Each dialog's buttons call
 * back into the model, and the next state decides whether the dialog stays. Taps that would change
 * nominations are not sent straight to the model: each is passed as a block to the license gate,
 * together with the current license and the sponsor-scheme feature.
 */
package ir.telraren.app.feature.hamtarh

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import ir.telraren.app.domain.hamtarh.SponsorSchemeNominatedStudent
import ir.telraren.app.domain.hamtarh.SponsorSchemeStudentCandidate
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxMessage
import ir.telraren.app.ui.components.LightboxTextActionButton
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessBg
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.WarningOrange
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.rememberScreenHorizontalPadding

/**
 * Body text of the intro dialog, shown by TarhHamiIntroLightbox.
 */
private const val TARH_HAMI_INTRO_TEXT =
    "آموزگار گرامی - طرح حامی مربوط به معرفی دانش‌آموزانی است که از نظر پیشرفت درسی در سطح نیاز قابل قبول و نیاز به تلاش بیشتر هستند. سیستم بصورت خودکار این دانش‌آموزان را نمایش می دهد و شما میتوانید از بین آن ها انتخاب برای طرح حامی را نشان دار کنید و به این طرح معرفی نمایید"

private const val TARH_HAMI_HELP_MESSAGE =
    "دانش‌آموزانی که در دروس مختلف سطح «قابل قبول» یا «نیاز به تلاش» دارند اینجا نمایش داده می‌شوند. برای معرفی به طرح حامی روی نام بزنید؛ معرفی‌شده‌ها در پایین فهرست می‌شوند."

/**
 * Reads all content from model.uiState and never changes it directly; every change goes through a
 * model method. The default parameter gets the view model from Hilt, so callers such as
 * SponsorSchemeScreen can pass nothing.
 */
@Composable
fun TarhHamiScreen(model: TarhHamiViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes made while the screen is in the background show up when it returns.
    val screenState by model.uiState.collectAsStateWithLifecycle()
    // The license and the gate both come from composition locals, so an ancestor must provide them
    // for this screen to compose.
    val appLicense = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current
    // The same padding value is used on both the start and end of the list, so the cards line up
    // with other screens that use this helper.
    val horizontalPadding = rememberScreenHorizontalPadding()
    // The Box holds the Scaffold first and the dialogs after it. The dialogs are independent:
    // showIntro, a non-null lightbox and a non-null removeCandidate are each checked separately.
    // If the state sets more than one of them, more than one dialog is shown.
    androidx.compose.foundation.layout.Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val background = AppTokens.background
        // The top bar is empty, so innerPadding comes only from the Scaffold's insets. The list
        // uses subjectName as the item key, and lazy lists reject duplicate keys, so each subject
        // name in subjectCards must be unique.
        Scaffold(
            topBar = {},
            containerColor = background,
        ) { innerPadding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentPadding = PaddingValues(
                    start = horizontalPadding,
                    end = horizontalPadding,
                    top = 8.dp,
                    bottom = 132.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Candidate subject cards
                items(screenState.subjectCards, key = { it.subjectName }) { card ->
                    SubjectCandidateCard(
                        subjectName = card.subjectName,
                        candidates = card.candidates,
                        onCandidateClick = { candidate ->
                            licenseGate.run(
                                appLicense,
                                LicensedFeatures.sponsorScheme,
                            ) { model.openCandidate(card.subjectName, candidate) }
                        },
                    )
                }

                // Nominated students at the bottom
                item {
                    // This card is one list item added after all subject items, so it always sits
                    // at the end of the list, below every subject.
                    MockupCard {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(
                                text = "دانش‌آموزان معرفی‌شده به طرح حامی",
                                style = androidx.compose.material3.MaterialTheme.typography.titleSmall,
                                color = navy900,
                                fontWeight = FontWeight.Bold,
                            )
                            Spacer(Modifier.height(6.dp))
                            // With no nominated students, a single placeholder line replaces the
                            // rows, so the card never looks empty.
                            if (screenState.nominatedStudents.isEmpty()) {
                                Text(
                                    text = "هنوز دانش‌آموزی معرفی نشده است.",
                                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                                    color = Color(0xFF78909C),
                                )
                            } else {
                                // A divider goes only before rows after the first, so n students
                                // get n - 1 dividers; for example, 3 students produce 2 dividers.
                                screenState.nominatedStudents.forEachIndexed { index, student ->
                                    if (index > 0) {
                                        HorizontalDivider(
                                            modifier = Modifier.padding(vertical = 8.dp),
                                            color = Color(0xFFECEFF1),
                                        )
                                    }
                                    // A tap does not remove the student. It goes through the gate
                                    // to requestRemoveNomination, and the removal dialog appears
                                    // only if the resulting state carries removeCandidate.
                                    NominatedStudentRow(
                                        student = student,
                                        onClick = {
                                            licenseGate.run(
                                                appLicense,
                                                LicensedFeatures.sponsorScheme,
                                            ) { model.requestRemoveNomination(student) }
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Intro lightbox
        if (screenState.showIntro) {
            // Dismissing from outside the dialog always passes false, so the "don't show again"
            // choice is kept only when the user presses the button. For example, ticking the box
            // and then tapping outside still sends false.
            TarhHamiIntroLightbox(
                onDismiss = { model.dismissIntro(false) },
                onConfirm = { dontShowAgain -> model.dismissIntro(dontShowAgain) },
            )
        }

        // Nomination confirmation lightbox
        screenState.lightbox?.let { lb ->
            NominationLightbox(
                subjectName = lb.subjectName,
                candidate = lb.candidate,
                onDismiss = model::dismissLightbox,
                onConfirm = model::confirmNomination,
            )
        }

        // Remove nomination lightbox
        screenState.removeCandidate?.let { student ->
            RemoveNominationLightbox(
                student = student,
                onDismiss = model::dismissRemoveLightbox,
                onConfirm = model::confirmRemoveNomination,
            )
        }
    }
}

// ─── Intro lightbox ─────────────────────────────────────────────────────────

@Composable
private fun TarhHamiIntroLightbox(
    onDismiss: () -> Unit,
    onConfirm: (Boolean) -> Unit,
) {
    // The checkbox value lives only in plain remember, so it starts at false each time the dialog
    // enters composition again.
    var checked by remember { mutableStateOf(false) }
    // Turning off the platform default width lets the 0.92 width fraction below apply to the whole
    // window width, instead of the narrower default dialog width.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LightboxTitle("طرح حامی")
            Spacer(Modifier.height(12.dp))
            LightboxMessage(
                text = TARH_HAMI_INTRO_TEXT,
                color = Color(0xFF455A64),
            )
            Spacer(Modifier.height(20.dp))
            // The button sends whatever the checkbox holds at the moment of the tap, and this is
            // the only path where true can reach dismissIntro.
            GoldPrimaryButton(
                text = "متوجه شدم",
                onClick = { onConfirm(checked) },
            )
            Spacer(Modifier.height(8.dp))
            // The whole row toggles the value, so tapping the label text works the same as tapping
            // the box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { checked = !checked }
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The checkbox sets the value from its own callback instead of flipping it, so it
                // stays in step with the row toggle.
                Checkbox(checked = checked, onCheckedChange = { checked = it })
                Text(
                    text = "دیگر این پیام را نمایش ندهد",
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                    color = Color(0xFF546E7A),
                )
            }
        }
    }
}

// ─── Subject candidate card ─────────────────────────────────────────────────

@Composable
fun SubjectCandidateCard(
    subjectName: String,
    candidates: List<SponsorSchemeStudentCandidate>,
    onCandidateClick: (SponsorSchemeStudentCandidate) -> Unit,
) {
    // Public, and used once per subject by TarhHamiScreen. It only draws the card and reports
    // which candidate was tapped; whether that tap goes through the license gate is up to the
    // caller.
    MockupCard {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = subjectName,
                style = androidx.compose.material3.MaterialTheme.typography.titleSmall,
                color = navy900,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(6.dp))
            // An empty candidate list shows a single message line. Otherwise the rows follow the
            // same divider rule as the nominated card: a divider only between rows.
            when {
                candidates.isEmpty() -> Text(
                    text = "دانش‌آموزی با سطح قابل قبول یا نیاز به تلاش در این درس یافت نشد.",
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                    color = Color(0xFF78909C),
                )
                else -> candidates.forEachIndexed { index, candidate ->
                    if (index > 0) {
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 8.dp),
                            color = Color(0xFFECEFF1),
                        )
                    }
                    // Each row's callback closes over its own candidate, so onCandidateClick
                    // always receives the student whose row was tapped.
                    CandidateStudentRow(
                        candidate = candidate,
                        onClick = { onCandidateClick(candidate) },
                    )
                }
            }
        }
    }
}

/**
 * Draws one tappable candidate with a 44 dp photo and full name. A gold badge is added only when
 * the candidate is already nominated.
 */
@Composable
private fun CandidateStudentRow(
    candidate: SponsorSchemeStudentCandidate,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Uses a 44 dp photo here against 40 dp in the nominated card, so the two lists look
        // slightly different.
        StudentPhoto(photoUri = candidate.photoUri, size = 44.dp)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "${candidate.firstName} ${candidate.lastName}",
                color = navy900,
                fontWeight = FontWeight.Medium,
            )
            // Nominated candidates get the badge but stay clickable, so tapping one still leads to
            // the nomination flow.
            if (candidate.isNominated) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Default.VolunteerActivism,
                        contentDescription = null,
                        tint = gold500,
                        modifier = Modifier.size(16.dp),
                    )
                    Text(
                        text = "برای طرح حامی معرفی شده",
                        style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
                        color = gold500,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

// ─── Nominated student row ──────────────────────────────────────────────────

@Composable
private fun NominatedStudentRow(
    student: SponsorSchemeNominatedStudent,
    onClick: () -> Unit,
) {
    // Draws one nominated student: photo, name, the joined subject list, and a fixed gold icon at
    // the end. The icon has no content description.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StudentPhoto(photoUri = student.photoUri, size = 40.dp)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "${student.firstName} ${student.lastName}",
                color = navy900,
                fontWeight = FontWeight.Medium,
            )
            // Subjects are joined with the Persian comma, so ["A", "B"] shows as "A، B". An empty
            // list still draws an empty text line.
            Text(
                text = student.subjects.joinToString("، "),
                style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                color = Color(0xFF78909C),
            )
        }
        Icon(
            imageVector = Icons.Default.VolunteerActivism,
            contentDescription = null,
            tint = gold500,
            modifier = Modifier.size(20.dp),
        )
    }
}

// ─── Student photo ──────────────────────────────────────────────────────────

@Composable
private fun StudentPhoto(photoUri: String?, size: androidx.compose.ui.unit.Dp) {
    // RoundedCornerShape(50) means 50 percent corners, which turns the square of the given size
    // into a circle. The grey background shows whenever no image covers it.
    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(50))
            .background(Color(0xFFECEFF1)),
        contentAlignment = Alignment.Center,
    ) {
        // A null URI shows a person icon instead. A non-null URI that fails to load shows no
        // placeholder or error image, so only the grey circle remains.
        if (photoUri != null) {
            AsyncImage(
                model = photoUri,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The fallback icon is drawn at its default size, centred in the circle by the Box's
            // content alignment.
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = null,
                tint = Color(0xFF90A4AE),
            )
        }
    }
}

// ─── Nomination confirm lightbox ────────────────────────────────────────────

@Composable
private fun NominationLightbox(
    subjectName: String,
    candidate: SponsorSchemeStudentCandidate,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The dialog height is capped at 90% of the screen height in dp. For example, 800 dp gives 720
    // dp. The value is read again when the configuration changes, such as on rotation.
    val screenHeight = androidx.compose.ui.platform.LocalConfiguration.current.screenHeightDp
    val maxHeight = (screenHeight * 0.9f).dp

    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // heightIn only sets a maximum, so a short objective list makes a short dialog rather than
        // one stretched to the cap.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .heightIn(max = maxHeight)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A weight with fill = false lets this scrolling part shrink to its content but never
            // grow past the space left after the button row. Long objective lists then scroll
            // while the yes and no buttons stay on screen.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LightboxTitle("${candidate.firstName} ${candidate.lastName}")
                Spacer(Modifier.height(4.dp))
                LightboxMessage(text = "درس $subjectName")
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "اهداف با سطح قابل قبول یا نیاز به تلاش:",
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                    color = navy900,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(8.dp))
                // Draws one row per objective. An empty list leaves only the heading and the
                // question.
                candidate.objectives.forEach { obj ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = obj.objectiveTitle,
                            style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                            color = Color(0xFF37474F),
                            modifier = Modifier.weight(1f),
                        )
                        // Scores of 2 or below are coloured WarningOrange and anything higher is
                        // blue. For example, a score of 2 is orange and a score of 3 is blue. The
                        // label text itself comes from levelLabel, not from the score.
                        val levelColor =
                            if (obj.level.score <= 2) WarningOrange
                            else Color(0xFF1565C0)
                        Text(
                            text = obj.levelLabel,
                            style = androidx.compose.material3.MaterialTheme.typography.labelMedium,
                            color = levelColor,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))
                Text(
                    text = "آیا برای طرح حامی معرفی شود?",
                    color = navy900,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both buttons only report the choice. Whether the dialog closes depends on the
                // model clearing lightbox in response.
                LightboxTextActionButton(
                    text = "خیر",
                    textColor = ErrorRed,
                    pressedBackground = Color(0xFFFFEBEE),
                    onClick = onDismiss,
                )
                LightboxTextActionButton(
                    text = "بله معرفی شود",
                    textColor = SuccessGreen,
                    pressedBackground = SuccessBg,
                    onClick = onConfirm,
                )
            }
        }
    }
}

// ─── Remove nomination lightbox ─────────────────────────────────────────────

@Composable
private fun RemoveNominationLightbox(
    student: SponsorSchemeNominatedStudent,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Uses the same 90% height cap and the same scroll-and-fixed-buttons layout as
    // NominationLightbox, so long content never pushes the buttons off screen.
    val screenHeight = androidx.compose.ui.platform.LocalConfiguration.current.screenHeightDp
    val maxHeight = (screenHeight * 0.9f).dp

    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .heightIn(max = maxHeight)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LightboxTitle("${student.firstName} ${student.lastName}")
                Spacer(Modifier.height(8.dp))
                // The subjects line and its spacer are both skipped when the list is empty, so the
                // title is followed directly by the question.
                if (student.subjects.isNotEmpty()) {
                    LightboxMessage(
                        text = "درس‌ها: ${student.subjects.joinToString("، ")}",
                        color = Color(0xFF78909C),
                    )
                    Spacer(Modifier.height(12.dp))
                }
                Text(
                    text = "آیا این دانش‌آموز از طرح حامی خارج شود؟",
                    color = navy900,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LightboxTextActionButton(
                    text = "خیر",
                    textColor = ErrorRed,
                    pressedBackground = Color(0xFFFFEBEE),
                    onClick = onDismiss,
                )
                // Confirming calls confirmRemoveNomination with no arguments, so the model must
                // still hold which student removeCandidate refers to.
                LightboxTextActionButton(
                    text = "بله",
                    textColor = SuccessGreen,
                    pressedBackground = SuccessBg,
                    onClick = onConfirm,
                )
            }
        }
    }
}

/** The sponsor-scheme route's screen: the TarhHami screen inside the shell's content padding. */
@Composable
fun SponsorSchemeScreen(padding: PaddingValues) {
    // Applies the outer padding first, so TarhHamiScreen's fillMaxSize and its own Scaffold insets
    // work inside the space that remains.
    Box(Modifier.padding(padding)) { TarhHamiScreen() }
}
