/*
 * Renders a form for editing a book's teacher, year, grade, class, school and location details,
 * backed by an EditBookViewModel. The screen holds no form state of its own: it reads the current
 * draft from the view model's uiState, and each edit sends updateDraft a copy of that draft with
 * one field replaced. Province and city are linked, since the city picker appears only once a
 * province is set and searches within it. Saving passes onSaved to the view model, and cancelling
 * only calls onBack.
 */
package ir.telraren.app.feature.books

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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

@Composable
fun EditBookScreen(
    bookId: String,
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: EditBookViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates are gathered only while the screen is at
    // least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Built once per composition. Each option's value is the enum constant's name and its label is
    // displayName, so the select callback below has to map the name back to a Grade.
    val grades = remember { Grade.entries.map { PersianComboboxOption(it.name, it.displayName) } }
    Scaffold(
        topBar = {
            AppTopHeader(title = "ویرایش دفتر", navigationIcon = {
                IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null) }
            })
        },
        containerColor = AppTokens.background,
    ) { p ->
        val draft = state.draft ?: return@Scaffold
        // The 132dp bottom padding is applied after verticalScroll, so it adds room at the end of
        // the scrolled content. imePadding keeps the fields above the on-screen keyboard.
        Column(
            Modifier
                .fillMaxSize()
                .padding(p)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 132.dp)
                .imePadding()
                .padding(20.dp),
        ) {
            // Each callback copies the draft captured in this composition. Edits therefore depend
            // on updateDraft publishing the new draft before the next change arrives.
            MockupCard {
                PersianTextField(draft.teacherFullName, { viewModel.updateDraft(draft.copy(teacherFullName = it)) }, "نام آموزگار")
                PersianTextField(draft.academicYear, { viewModel.updateDraft(draft.copy(academicYear = it)) }, "سال تحصیلی")
                // An unknown value matches no Grade entry, so the draft is left unchanged.
                PersianSelectField("پایه تحصیلی", grades, draft.grade.name, { v -> val g = Grade.entries.find { it.name == v }; if (g != null) viewModel.updateDraft(draft.copy(grade = g)) }, placeholder = "انتخاب پایه", searchable = false)
                PersianTextField(draft.className, { viewModel.updateDraft(draft.copy(className = it)) }, "نام کلاس")
                PersianTextField(draft.schoolName, { viewModel.updateDraft(draft.copy(schoolName = it)) }, "نام مدرسه")
                // Keep the selected city only if it belongs to the newly chosen province.
                SearchablePickerField("استان", draft.province, onValueChange = { v -> viewModel.updateDraft(draft.copy(province = v, city = if (draft.city.isNotBlank() && draft.city in IranLocations.cities(ctx, v)) draft.city else "")) }, searchProvider = { q -> IranLocations.searchProvinces(ctx, q) })
                // The city picker stays hidden while no province is chosen. It animates in once a
                // non-blank province is set and out again if the province is cleared.
                AnimatedVisibility(
                    draft.province.isNotBlank(),
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically(),
                ) {
                    // City suggestions are limited to the current province.
                    SearchablePickerField("شهر", draft.city, onValueChange = { viewModel.updateDraft(draft.copy(city = it)) }, searchProvider = { q -> IranLocations.searchCities(ctx, draft.province, q) })
                }
                PersianTextField(draft.district, { viewModel.updateDraft(draft.copy(district = it)) }, "ناحیه / منطقه", hint = "اختیاری")
            }
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Cancel behaves like the top-bar back button, so any unsaved draft edits are not
                // persisted by this screen.
                OutlinedButton(onBack, modifier = Modifier
                    .weight(1f)
                    .height(52.dp), shape = RoundedCornerShape(16.dp)) { Text("انصراف") }
                // Saving is allowed only when the draft's canSubmit is true.
                GoldPrimaryButton("ذخیره تغییرات", { viewModel.save(onSaved) }, Modifier.weight(1f), enabled = draft.canSubmit)
            }
        }
    }
}
