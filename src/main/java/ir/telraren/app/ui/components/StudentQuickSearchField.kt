/*
 * Provides name filtering for students and for plain name strings, plus a search text field. Both
 * filters return their input unchanged for a blank query. Otherwise they keep only the entries
 * that PersianText.matches accepts. The field shows query and forwards each edit to onQueryChange,
 * so the caller owns the query and applies the filter.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.text.PersianText

fun List<Student>.filterStudentsByName(query: String): List<Student> {
    // A blank query such as "  " returns this same list, not a filtered copy.
    if (query.isBlank()) return this
    // First and last names are passed separately, so matching is left to PersianText.
    return filter { PersianText.matches(query, it.firstName, it.lastName) }
}

fun filterStudentNames(names: List<String>, query: String): List<String> {
    if (query.isBlank()) return names
    return names.filter { PersianText.matches(query, it) }
}

@Composable
fun StudentQuickSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "جستجو نام دانش\u200cآموز"
) {
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(placeholder) },
        leadingIcon = { Icon(Icons.Filled.Search, null) },
        singleLine = true,
        shape = RoundedCornerShape(18.dp)
    )
}
