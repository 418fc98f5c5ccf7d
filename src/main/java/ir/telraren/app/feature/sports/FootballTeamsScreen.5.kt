package ir.telraren.app.feature.sports

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.navy900

// Content of the player picker lightbox: the title row, the student count,
// the search field, the student list, the selection button and the guest entry fields.
@Composable
fun SportPlayerPickerLightboxContent(
    students: List<Student>,
    onSubmit: (Set<String>) -> Unit,
    onAddGuest: (String, String) -> Unit,
    title: String,
    onCancel: () -> Unit,
    searchText: MutableState<String>,
    selectedIds: MutableState<Set<String>>,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
) {
    // Read once per composition; it drives both the submit button's label and whether the button
    // is enabled.
    val picked = selectedIdsValue(selectedIds)

    // The clip comes before the background so the white fill gets rounded corners, and the padding
    // comes after it so the padded margin stays white.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.94f)
            .heightIn(max = 640.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(Color.White)
            .padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                color = navy900,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            TextButton(onClick = onCancel) { Text("انصراف") }
        }
        // This counts every student passed in, not the picked ones.
        Text(
            text = "${PersianDateFormatter.toPersianDigits(students.size)} دانش‌آموز — چند نفر را انتخاب کنید",
            color = Color(0xFF78909C),
            style = MaterialTheme.typography.labelMedium,
        )
        Spacer(Modifier.height(10.dp))
        PersianTextField(
            value = searchTextValue(searchText),
            onValueChange = { setSearchText(searchText, it) },
            label = "جستجوی نام",
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, modifier = Modifier.size(18.dp)) },
        )
        Spacer(Modifier.height(10.dp))
        // The list is capped at 280dp, and fill = false lets it be shorter than its weighted
        // share. When the 640dp lightbox runs short of room, the list shrinks first so the submit
        // button and guest fields stay visible.
        LazyColumn(
            modifier = Modifier
                .weight(1f, fill = false)
                .heightIn(max = 280.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // With no students, a hint points to the guest section instead, which still works.
            if (students.isEmpty()) {
                item {
                    Text(
                        text = "دانش‌آموز کلاسی ثبت نشده. از پایین نام مهمان اضافه کنید.",
                        color = Color(0xFF455A64),
                    )
                }
            } else {
                // Keying by id keeps each row's state with its student when the list changes.
                // LazyColumn throws if two students share an id.
                items(students, key = { it.id }) { s ->
                    SportPlayerPickerItem(student = s, selectedIds = selectedIds)
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        // Disabled while nothing is picked, so this button never submits an empty set. With three
        // picked, the label shows the count 3 passed through toPersianDigits.
        GoldPrimaryButton(
            text = if (picked.isEmpty()) "افزودن انتخاب‌شده‌ها" else "افزودن ${PersianDateFormatter.toPersianDigits(picked.size)} نفر",
            onClick = { submitSelection(onSubmit, selectedIds) },
            enabled = picked.isNotEmpty(),
        )
        Spacer(Modifier.height(14.dp))
        Text(text = "بازیکن مهمان", color = navy900, fontWeight = FontWeight.Bold)
        Text(
            text = "اگر دانش‌آموز کلاس نیست، نام را وارد کنید.",
            color = Color(0xFF78909C),
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            PersianTextField(
                value = firstNameValue(firstName),
                onValueChange = { setFirstName(firstName, it) },
                label = "نام",
                modifier = Modifier.weight(1f),
            )
            PersianTextField(
                value = lastNameValue(lastName),
                onValueChange = { setLastName(lastName, it) },
                label = "نام خانوادگی",
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(Modifier.height(8.dp))
        NavySecondaryButton(
            text = "افزودن مهمان",
            onClick = { addGuest(onAddGuest, firstName, lastName) },
        )
    }
}
