/*
 * Shows one form for adding or editing a student in a book and hands the finished values to
 * AddStudentViewModel.save. The screen reads four flows from the view model: book, formState,
 * duplicatePrompt and saving. Each field lives in its own local state. A LaunchedEffect copies
 * formState into that local state, so on the first frame the fields show their defaults and are
 * then overwritten. The save button turns the local state into nullable arguments for the view
 * model. DuplicateStudentLightbox sits above the Scaffold and opens when duplicatePrompt is
 * non-null. Its buttons go straight to confirmMerge, declineMerge and dismissDuplicatePrompt.
 */
package ir.telraren.app.feature.students

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PeopleAlt
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.LocalBuyLicense
import ir.telraren.app.domain.model.Gender
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.Nationalities
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxMessage
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.components.PersianComboboxOption
import ir.telraren.app.ui.components.PersianMultilineField
import ir.telraren.app.ui.components.PersianOptionalDatePickerField
import ir.telraren.app.ui.components.PersianSelectField
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.components.PrivacyBeforeCollectNotice
import ir.telraren.app.ui.components.SearchablePickerField
import ir.telraren.app.ui.components.toIsoString
import ir.telraren.app.ui.theme.AppTokens
import java.time.LocalDate

/**
 * Add/edit student form: identity, health, a confidential teacher note and parent/liaison contacts.
 *
 * When the view model reports a student with the same name, a lightbox asks whether to merge the
 * records or register a separate new student.
 */
@Composable
fun AddStudentScreen(
    bookId: String,
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: AddStudentViewModel = hiltViewModel(),
) {
    // book is nullable until the view model supplies it. While it is null, or its grade is null,
    // isMultiGrade is false.
    val book by viewModel.book.collectAsStateWithLifecycle()
    val formState by viewModel.formState.collectAsStateWithLifecycle()
    // When isMultiGrade is false, the grade picker is hidden and canSave does not require a grade.
    // This means a multi-grade book only demands a grade once the book has loaded.
    val isMultiGrade = book?.grade?.isMultiGrade == true

    val context = LocalContext.current
    // Read once here so the onLimit callback, which runs later outside composition, can still call
    // it.
    val buyLicense = LocalBuyLicense.current

    // Every field uses remember rather than rememberSaveable. Values survive recomposition, but if
    // the composition is rebuilt they restart at these defaults. The LaunchedEffect below then
    // refills them from formState, which replaces any unsaved typing.
    var firstName by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }
    var nationalId by remember { mutableStateOf("") }
    var birthDate by remember { mutableStateOf<LocalDate?>(null) }
    var gender by remember { mutableStateOf<Gender?>(null) }
    // Only selectable for a multi-grade book.
    var gradeLevel by remember { mutableStateOf<Grade?>(null) }
    var healthNotes by remember { mutableStateOf("") }
    var allergies by remember { mutableStateOf("") }
    var medicalConditions by remember { mutableStateOf("") }
    var vaccinationInfo by remember { mutableStateOf("") }
    var physicalStatus by remember { mutableStateOf("") }
    var isLeftHanded by remember { mutableStateOf(false) }
    var wearsGlasses by remember { mutableStateOf(false) }
    var heightCm by remember { mutableStateOf("") }
    // Nationality defaults to Iran.
    var nationality by remember { mutableStateOf("ایران") }
    var confidentialTrait by remember { mutableStateOf("") }
    var fatherName by remember { mutableStateOf("") }
    var fatherPhone by remember { mutableStateOf("") }
    var motherName by remember { mutableStateOf("") }
    var motherPhone by remember { mutableStateOf("") }
    var liaisonName by remember { mutableStateOf("") }
    var liaisonPhone by remember { mutableStateOf("") }

    // Whenever the form state changes, prefill the student's fields (edit mode) and the contacts.
    LaunchedEffect(formState) {
        // In add mode student is null, so only the contact fields further down get copied. Because
        // the effect is keyed on formState, each new formState emission overwrites whatever the
        // user has typed into these fields.
        formState.student?.let { s ->
            firstName = s.firstName
            lastName = s.lastName
            nationalId = s.nationalId ?: ""
            // LocalDate.parse accepts only ISO text such as 2015-03-20. Any other stored text
            // becomes a null birth date instead of throwing.
            birthDate = s.birthDate?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            gender = s.gender
            gradeLevel = s.gradeLevel
            healthNotes = s.healthNotes ?: ""
            allergies = s.allergies ?: ""
            medicalConditions = s.medicalConditions ?: ""
            vaccinationInfo = s.vaccinationInfo ?: ""
            physicalStatus = s.physicalStatus ?: ""
            isLeftHanded = s.isLeftHanded
            wearsGlasses = s.wearsGlasses
            // The stored Int height becomes editable text. For example, 135 becomes "135" and null
            // becomes an empty field.
            heightCm = s.heightCm?.toString() ?: ""
            // A blank stored nationality falls back to the same default as the initial state. The
            // save call applies this fallback again.
            nationality = s.nationality.ifBlank { "ایران" }
            confidentialTrait = s.confidentialTrait
        }
        // Parent and liaison fields come from formState itself, not from the student. They are
        // therefore copied in both add and edit mode.
        val f = formState
        fatherName = f.fatherName
        fatherPhone = f.fatherPhone
        motherName = f.motherName
        motherPhone = f.motherPhone
        liaisonName = f.liaisonName
        liaisonPhone = f.liaisonPhone
    }

    // While duplicate is null the lightbox stays hidden. A non-null value makes it visible with
    // that student's details.
    val duplicate by viewModel.duplicatePrompt.collectAsStateWithLifecycle()
    // saving feeds canSave, so the save button is disabled while a save is running and cannot be
    // pressed twice.
    val saving by viewModel.saving.collectAsStateWithLifecycle()

    // Jalali years offered by the birth-date picker: BIRTH_YEAR_FIRST up to the current Jalali year.
    val birthDateRange = remember {
        // Computed once for the life of the composition. If the device date maps to a Jalali year
        // below BIRTH_YEAR_FIRST, maxOf keeps the range from being empty, giving 1387..1387
        // instead of an empty range.
        val today = LocalDate.now()
        BIRTH_YEAR_FIRST..maxOf(BIRTH_YEAR_FIRST, PersianDateFormatter.toJalali(today).first.toInt())
    }

    // The stored value is the enum name; the label is its Persian display name.
    val genderOptions = remember { Gender.entries.map { PersianComboboxOption(it.name, it.displayName) } }

    // Every single grade, without the multi-grade entries.
    val gradeOptions =
        remember {
            // Multi-grade entries are removed because a student in a multi-grade book must be
            // assigned to one concrete grade.
            Grade.entries.filter { !it.isMultiGrade }.map { PersianComboboxOption(it.name, it.displayName) }
        }

    // Blank means empty or whitespace only. For example, a first name of "  " gives false. A
    // multi-grade book with gradeLevel still null also gives false, as does any save in progress,
    // whatever the other fields hold.
    val canSave = firstName.isNotBlank() && lastName.isNotBlank() && (!isMultiGrade || gradeLevel != null) && !saving

    // A Box stacks the lightbox after the Scaffold, so it draws over the whole screen, including
    // the top bar.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            containerColor = AppTokens.background,
            topBar = {
                AppTopHeader(
                    title = if (viewModel.isEditMode) "ویرایش دانش\u200cآموز" else "افزودن دانش\u200cآموز",
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            // No content description is given, so accessibility services get no
                            // label for the back icon.
                            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    showBrand = false,
                )
            },
        ) { padding ->
            Column(
                modifier =
                Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 132.dp)
                    .imePadding()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
            ) {
                // Placed first so the storage notice appears before any personal data is typed in.
                PrivacyBeforeCollectNotice(
                    body = "نام، کد ملی، شماره تماس اولیا و اطلاعات سلامت فقط روی همین گوشی ذخیره می\u200cشود و برای مدیریت کلاس توسط آموزگار استفاده می\u200cگردد؛ به سرور سازنده ارسال نمی\u200cشود.",
                )
                // Each section starts with SectionTitle, which adds its own gap below the heading.
                Spacer(Modifier.height(12.dp))
                // ── Identity ─────────────────────────────────────────────
                SectionTitle("اطلاعات هویتی")
                // First and last name are the only text fields canSave requires. All the others
                // may stay empty.
                PersianTextField(
                    value = firstName,
                    onValueChange = { firstName = it },
                    label = "نام",
                    placeholder = "نام دانش\u200cآموز",
                )
                // A whitespace-only last name keeps the save button disabled, the same as an empty
                // one.
                PersianTextField(
                    value = lastName,
                    onValueChange = { lastName = it },
                    label = "نام خانوادگی",
                    placeholder = "نام خانوادگی",
                )
                // Keeps only Latin or Persian digits, at most 10.
                PersianTextField(
                    value = nationalId,
                    onValueChange = { new -> nationalId = new.filter { it.isDigit() || it in '۰'..'۹' }.take(10) },
                    label = "کد ملی",
                    placeholder = "۱۰ رقم",
                    hint = "اختیاری",
                    keyboardType = KeyboardType.Number,
                )
                // The picker opens eight years before today. maxDate rules out future birth dates,
                // and yearRange limits the year list to birthDateRange. Clearing the field sets
                // birthDate back to null.
                PersianOptionalDatePickerField(
                    value = birthDate,
                    onValueChange = { birthDate = it },
                    label = "تاریخ تولد",
                    pickerTitle = "انتخاب تاریخ تولد",
                    initialDate = LocalDate.now().minusYears(8),
                    maxDate = LocalDate.now(),
                    yearRange = birthDateRange,
                    modifier = Modifier.padding(bottom = 10.dp),
                )
                // Gender may be left unselected.
                PersianSelectField(
                    label = "جنسیت",
                    options = genderOptions,
                    selectedCode = gender?.name,
                    onSelected = { code ->
                        gender = code?.let { runCatching { Gender.valueOf(it) }.getOrNull() }
                    },
                    placeholder = "انتخاب جنسیت",
                    optional = true,
                    noneLabel = "انتخاب نشده",
                )
                // The grade picker exists only for multi-grade books and offers no "none" choice.
                // For other books, gradeLevel keeps whatever value was prefilled and is still
                // passed to save. runCatching around valueOf turns an unknown code into null
                // instead of throwing.
                if (isMultiGrade) {
                    PersianSelectField(
                        label = "پایه تحصیلی دانش\u200cآموز",
                        options = gradeOptions,
                        selectedCode = gradeLevel?.name,
                        onSelected = { code ->
                            gradeLevel = code?.let { runCatching { Grade.valueOf(it) }.getOrNull() }
                        },
                        placeholder = "انتخاب پایه",
                        optional = false,
                    )
                }

                // ── Health info ──────────────────────────────────────────
                Spacer(Modifier.height(16.dp))
                // Health fields are free text with no filtering. Any that are blank are sent as
                // null.
                SectionTitle("اطلاعات سلامت")
                // minLines makes the box start five lines tall. It does not cap how much text can
                // be entered.
                PersianMultilineField(
                    value = healthNotes,
                    onValueChange = { healthNotes = it },
                    label = "یادداشت سلامت",
                    placeholder = "توضیحات سلامت دانش\u200cآموز",
                    minLines = 5,
                )
                // Allergies, conditions, vaccination and physical status are each single free-text
                // values, not lists.
                PersianTextField(
                    value = allergies,
                    onValueChange = { allergies = it },
                    label = "حساسیت\u200cها",
                )
                PersianTextField(
                    value = medicalConditions,
                    onValueChange = { medicalConditions = it },
                    label = "بیماری\u200cهای خاص",
                )
                PersianTextField(
                    value = vaccinationInfo,
                    onValueChange = { vaccinationInfo = it },
                    label = "واکسیناسیون",
                )
                PersianTextField(
                    value = physicalStatus,
                    onValueChange = { physicalStatus = it },
                    label = "وضعیت جسمی",
                )
                // Two independent toggles in one row. Each chip click flips only its own Boolean.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The left-handed flag is saved as a plain Boolean, never null.
                    FilterChip(
                        selected = isLeftHanded,
                        onClick = { isLeftHanded = !isLeftHanded },
                        label = { Text("چپ\u200cدست") },
                    )
                    // The glasses flag works the same way and goes to save as wearsGlasses.
                    FilterChip(
                        selected = wearsGlasses,
                        onClick = { wearsGlasses = !wearsGlasses },
                        label = { Text("عینکی") },
                    )
                }
                // Digits only, at most 3.
                PersianTextField(
                    value = heightCm,
                    onValueChange = { v -> heightCm = v.filter { it.isDigit() }.take(3) },
                    label = "قد (سانتی\u200cمتر)",
                    placeholder = "مثلا\u064b ۱۳۵",
                    keyboardType = KeyboardType.Number,
                )
                // Nationality: searchable picker over the bundled country list.
                SearchablePickerField(
                    label = "تابعیت",
                    value = nationality,
                    hint = "جستجو و انتخاب کشور",
                    onValueChange = { nationality = it },
                    search = Nationalities::search,
                    singleLine = false,
                )

                // ── Confidential note for the teacher ────────────────────
                Spacer(Modifier.height(16.dp))
                // This heading marks the note kept separate from the fields meant for parents.
                SectionTitle("یادداشت محرمانه برای معلم")
                // Blank text is sent as null, like the other optional fields.
                PersianMultilineField(
                    value = confidentialTrait,
                    onValueChange = { confidentialTrait = it },
                    label = "یادداشت محرمانه",
                    placeholder = "بطور مثال: پدر یا مادر جدا شده\u200cاند",
                    hint = "این یادداشت فقط برای شما نمایش داده می\u200cشود و در هیچ گزارشی برای اولیا چاپ نمی\u200cشود.",
                    minLines = 4,
                )

                // ── Parents and liaison ──────────────────────────────────
                Spacer(Modifier.height(16.dp))
                // Contact fields apply no filtering. Text that is not a phone number is stored as
                // typed.
                SectionTitle("والدین و رابط درسی")
                // A father's name can be saved without a phone number, and a phone number without
                // a name.
                PersianTextField(
                    value = fatherName,
                    onValueChange = { fatherName = it },
                    label = "نام پدر",
                )
                // The Phone keyboard type only changes the on-screen keyboard. Pasted letters
                // still reach fatherPhone unchanged.
                PersianTextField(
                    value = fatherPhone,
                    onValueChange = { fatherPhone = it },
                    label = "تلفن پدر",
                    placeholder = "09xxxxxxxxx",
                    keyboardType = KeyboardType.Phone,
                )
                PersianTextField(
                    value = motherName,
                    onValueChange = { motherName = it },
                    label = "نام مادر",
                )
                // The mother's phone follows the same rules as the father's.
                PersianTextField(
                    value = motherPhone,
                    onValueChange = { motherPhone = it },
                    label = "تلفن مادر",
                    placeholder = "09xxxxxxxxx",
                    keyboardType = KeyboardType.Phone,
                )
                PersianTextField(
                    value = liaisonName,
                    onValueChange = { liaisonName = it },
                    label = "نام رابط درسی",
                )
                // The liaison's phone is handled exactly like the parents' phones.
                PersianTextField(
                    value = liaisonPhone,
                    onValueChange = { liaisonPhone = it },
                    label = "تلفن رابط درسی",
                    placeholder = "09xxxxxxxxx",
                    keyboardType = KeyboardType.Phone,
                )

                // heightCm never holds more than three digits, so toIntOrNull at save gives at
                // most 999 and cannot overflow. isDigit also accepts non-Latin Unicode digits.
                Spacer(Modifier.height(24.dp))
                // Blank optional text is sent as null, never as an empty string. An empty height
                // becomes null via toIntOrNull. The birth date is sent as an ISO string. onLimit
                // shows its message as a long Toast and then calls buyLicense, whereas onSaved
                // navigates back.
                GoldPrimaryButton(
                    text = if (viewModel.isEditMode) "ذخیره تغییرات" else "ذخیره دانش\u200cآموز",
                    onClick = {
                        val birthDateIso = birthDate?.toIsoString()
                        viewModel.save(
                            firstName = firstName,
                            lastName = lastName,
                            nationalId = nationalId.takeIf { it.isNotBlank() },
                            birthDate = birthDateIso,
                            gender = gender,
                            gradeLevel = gradeLevel,
                            healthNotes = healthNotes.takeIf { it.isNotBlank() },
                            allergies = allergies.takeIf { it.isNotBlank() },
                            medicalConditions = medicalConditions.takeIf { it.isNotBlank() },
                            vaccinationInfo = vaccinationInfo.takeIf { it.isNotBlank() },
                            physicalStatus = physicalStatus.takeIf { it.isNotBlank() },
                            isLeftHanded = isLeftHanded,
                            heightCm = heightCm.toIntOrNull(),
                            wearsGlasses = wearsGlasses,
                            nationality = nationality.ifBlank { "ایران" },
                            confidentialTrait = confidentialTrait.takeIf { it.isNotBlank() },
                            fatherName = fatherName.takeIf { it.isNotBlank() },
                            fatherPhone = fatherPhone.takeIf { it.isNotBlank() },
                            motherName = motherName.takeIf { it.isNotBlank() },
                            motherPhone = motherPhone.takeIf { it.isNotBlank() },
                            liaisonName = liaisonName.takeIf { it.isNotBlank() },
                            liaisonPhone = liaisonPhone.takeIf { it.isNotBlank() },
                            onSaved = onSaved,
                            onLimit = { message ->
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                                buyLicense()
                            },
                        )
                    },
                    icon = Icons.Default.Check,
                    enabled = canSave,
                )
                // Trailing space inside the scrolling column, on top of its bottom padding, so the
                // button can scroll clear of the screen edge.
                Spacer(Modifier.height(24.dp))
            }
        }

        // Shown when a student with the same name was found: merge or register separately.
        DuplicateStudentLightbox(
            prompt = duplicate,
            onMerge = viewModel::confirmMerge,
            onKeepSeparate = viewModel::declineMerge,
            onDismiss = viewModel::dismissDuplicatePrompt,
        )
    }
}

/** Shows the matching student and lets the teacher merge or keep the new one separate. */
@Composable
private fun DuplicateStudentLightbox(
    prompt: DuplicatePrompt?,
    onMerge: () -> Unit,
    onKeepSeparate: () -> Unit,
    onDismiss: () -> Unit,
) {
    // dismissOnBackdrop is false, so tapping outside does not call onDismiss. The teacher has to
    // choose between the two buttons or use another dismissal route the scaffold offers.
    AppLightboxScaffold(visible = prompt != null, onDismiss = onDismiss, dismissOnBackdrop = false) {
        // Renders nothing when there is no prompt. It also lets the compiler treat prompt as
        // non-null in the code below.
        if (prompt == null) return@AppLightboxScaffold
        // A 72dp circular badge with a centred 36dp icon, drawn with fixed colours rather than
        // theme tokens.
        Box(
            modifier =
            Modifier
                .size(72.dp)
                .clip(CircleShape)
                .background(Color(0xFFFFF3E0)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.PeopleAlt,
                contentDescription = null,
                tint = Color(0xFFF57C00),
                modifier = Modifier.size(36.dp),
            )
        }
        Spacer(Modifier.height(16.dp))

        // Asks whether the two records should be merged or kept apart. The name card below shows
        // which student is meant.
        Text(
            text = "نام و نام خانوادگی مشابه یافت شد. ادغام شوند یا به\u200cعنوان دانش\u200cآموز جدید ثبت شوند؟",
            color = AppTokens.textPrimary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(12.dp))

        // Card with the matching student's name, national ID (if any) and inactive state.
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xFFF5F8FC))
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the full name is always shown. The national ID and inactive lines depend on the
            // prompt's data.
            Text(
                text = prompt.fullName,
                color = AppTokens.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge,
            )
            // When the match has no national ID, this line is left out entirely. Digits are
            // converted to Persian digits for display only.
            prompt.nationalId?.let {
                Text(
                    text = "کد ملی: ${PersianDateFormatter.toPersianDigits(it)}",
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Shown only for an inactive match, so the teacher knows merging would combine records
            // with a student who is not active.
            if (!prompt.isActive) {
                Text(
                    text = "این دانش\u200cآموز غیرفعال است",
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Spacer(Modifier.height(10.dp))

        // Describes what merging does to the combined records. The view model performs the actual
        // merge.
        LightboxMessage(
            text = "با ادغام، همه\u0654 سوابق (حضور، ارزشیابی، تکالیف، امتیازها و …) در یک دانش\u200cآموز جمع می\u200cشود و اطلاعات متفاوت کنار هم حفظ می\u200cشود.",
            color = AppTokens.textSecondary,
        )
        Spacer(Modifier.height(20.dp))

        // Merge is the primary action and calls confirmMerge. Nothing in this composable clears
        // the prompt itself.
        GoldPrimaryButton(
            text = "ادغام شوند",
            onClick = onMerge,
        )
        Spacer(Modifier.height(8.dp))
        // Calls declineMerge so the new student is registered separately instead.
        NavySecondaryButton(
            text = "جدید ثبت شوند",
            onClick = onKeepSeparate,
        )
    }
}

/**
 * Shared section heading used by every form section, so all of them get the same style and the
 * same fixed gap.
 */
@Composable
private fun SectionTitle(text: String) {
    // Uses the theme's titleMedium style in bold. The default text colour applies because no
    // colour is set.
    Text(text = text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    // The fixed 8dp gap sits under every heading, so spacing between a heading and its first field
    // comes only from here.
    Spacer(Modifier.height(8.dp))
}

/** The earliest Jalali birth year offered by the birth-date picker. */
private const val BIRTH_YEAR_FIRST = 1387
