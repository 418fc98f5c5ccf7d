/*
 * Collects a new class book in one remembered ClassBookDraft and rebuilds it with copy on every
 * field change. The grade, province and city come from pickers, and the city picker appears only
 * after a province is chosen, with its options looked up through IranLocations. The create button
 * stays disabled until draft.canSubmit allows it, then passes the whole draft to onCreate.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.domain.location.IranLocations
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.PersianComboboxOption
import ir.telraren.app.ui.components.PersianSelectField
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.components.SearchablePickerField
import ir.telraren.app.ui.theme.AppTokens

/** New class book form; the draft is handed to [onCreate] once it can be submitted. */
@Composable
fun CreateBookScreen(
    onBack: () -> Unit,
    onCreate: (ClassBookDraft) -> Unit,
) {
    // The draft lives only in this composition, so leaving the screen discards any unfinished
    // input.
    var draft by remember { mutableStateOf(ClassBookDraft()) }
    val ctx = LocalContext.current
    // Each option pairs the enum name as its value with displayName as its label, and the list is
    // built once per composition.
    val grades = remember { Grade.entries.map { PersianComboboxOption(it.name, it.displayName) } }
    Scaffold(
        topBar = {
            AppTopHeader(title = "ایجاد دفتر جدید", navigationIcon = {
                IconButton(onClick = onBack) { CreateBookBackIcon() }
            })
        },
        containerColor = AppTokens.background,
    ) { p ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(p)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 132.dp)
                .imePadding()
                .padding(20.dp),
        ) {
            MockupCard {
                PersianTextField(draft.teacherFullName, { draft = draft.copy(teacherFullName = it) }, "نام آموزگار")
                PersianTextField(draft.academicYear, { draft = draft.copy(academicYear = it) }, "سال تحصیلی")
                // A selected value is mapped back by enum name, and a value with no matching Grade
                // leaves the draft unchanged.
                PersianSelectField("پایه تحصیلی", grades, draft.grade.name, { v: String -> Grade.entries.find { it.name == v }?.let { draft = draft.copy(grade = it) } }, placeholder = "انتخاب پایه", searchable = false)
                // Extra guidance appears only for grades whose isMultiGrade is true.
                if (draft.grade.isMultiGrade) MockupCardText()
                PersianTextField(draft.className, { draft = draft.copy(className = it) }, "نام کلاس")
                PersianTextField(draft.schoolName, { draft = draft.copy(schoolName = it) }, "نام مدرسه")
                // A city is kept only while it belongs to the chosen province.
                SearchablePickerField("استان", draft.province, onValueChange = { v -> draft = draft.copy(province = v, city = if (draft.city in IranLocations.cities(ctx, v)) draft.city else "") }, searchProvider = { q -> IranLocations.searchProvinces(ctx, q) })
                // The city search is scoped to draft.province; for example, switching from one
                // province to another whose city list lacks the chosen city resets city to an
                // empty string.
                if (draft.province.isNotBlank()) {
                    SearchablePickerField("شهر", draft.city, onValueChange = { draft = draft.copy(city = it) }, searchProvider = { q -> IranLocations.searchCities(ctx, draft.province, q) })
                }
                PersianTextField(draft.district, { draft = draft.copy(district = it) }, "ناحیه / منطقه", hint = "اختیاری")
            }
            Spacer(Modifier.height(16.dp))
            // The button is disabled until canSubmit holds, and onCreate receives the draft
            // exactly as typed.
            GoldPrimaryButton("ایجاد دفتر", { onCreate(draft) }, Modifier.fillMaxWidth(), enabled = draft.canSubmit)
        }
    }
}
