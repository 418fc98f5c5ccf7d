/*
 * Builds labeled Compose form inputs: a bold label, then an outlined text field, then an optional
 * error or hint line, with every text field sharing one rounded shape and one color set. The
 * multiline field adds no layout of its own and forwards to the text field with single-line mode
 * off. The select field with a non-null value forwards to PersianCombobox with the same 10 dp
 * bottom gap that the text field's Column uses. When a text field gains focus, it waits briefly
 * and then asks its scrollable parents to bring it into view.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.InkMuted

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val FieldShape = RoundedCornerShape(14.dp)
/**
 * Border color used for both unfocused and disabled text fields.
 */
private val FieldBorder = Color(0xFFC5D0DC)
private val FieldMuted = InkMuted
/**
 * Used twice: for the placeholder Text itself and for the placeholder colors in formFieldColors.
 */
private val FieldPlaceholder = Color(0xFF90A4AE)

/**
 * The opt-in covers BringIntoViewRequester and its modifier. Any non-null error, even an empty
 * one, puts the field into error state.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PersianTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    hint: String? = null,
    error: String? = null,
    singleLine: Boolean = true,
    minLines: Int = 1,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailing: @Composable (() -> Unit)? = null,
    leading: @Composable (() -> Unit)? = null
) {
    // Remembered so the same requester stays attached to the field modifier across recompositions.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Coroutines launched here are cancelled when the field leaves the composition, so a pending
    // scroll cannot outlive the field.
    val scope = rememberCoroutineScope()
    // When the placeholder is empty, null is passed so OutlinedTextField draws no placeholder at
    // all.
    val placeholderText: (@Composable () -> Unit)? =
        if (placeholder.isNotEmpty()) {
            { Text(text = placeholder, color = FieldPlaceholder) }
        } else {
            null
        }

    Column(modifier = modifier.fillMaxWidth().padding(bottom = 10.dp)) {
        Text(
            text = label,
            color = navy900,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(Modifier.height(6.dp))
        val fieldModifier = Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusEvent { focusState ->
                if (focusState.isFocused) {
                    // Short pause before scrolling the focused field into view
                    scope.launch {
                        // Each gain of focus launches its own coroutine, so a field focused twice
                        // within 280 ms scrolls twice.
                        delay(280)
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            }
            .then(
                if (!singleLine) Modifier.heightIn(min = (48 + (minLines - 1) * 22).dp)
                else Modifier
            )

        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = fieldModifier,
            enabled = enabled,
            readOnly = readOnly,
            placeholder = placeholderText,
            leadingIcon = leading,
            trailingIcon = trailing,
            isError = error != null,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = singleLine,
            minLines = minLines,
            shape = FieldShape,
            colors = formFieldColors()
        )
        // An error always wins over the hint. A blank error also hides the hint, because the error
        // is still non-null and takes the place of the hint.
        val supporting = error ?: hint
        // Nothing, including the 4 dp spacer, is added when there is no error and no hint, or when
        // the chosen text is blank.
        if (!supporting.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = supporting,
                color = if (error != null) ErrorRed else FieldMuted,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}


/**
 * Only a subset of the text field's options is exposed, so this field cannot show an error and is
 * always enabled and editable.
 */
@Composable
fun PersianMultilineField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    hint: String? = null,
    minLines: Int = 4
) {
    PersianTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier,
        placeholder = placeholder,
        hint = hint,
        singleLine = false,
        minLines = minLines
    )
}

/**
 * Callers get a non-null String: a cleared selection arrives as "" through orEmpty. Search turns
 * on by itself once there are more than 8 options, even when searchable is false.
 */
@Composable
fun PersianSelectField(
    label: String,
    options: List<PersianComboboxOption>,
    selectedValue: String,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "انتخاب کنید",
    allowClear: Boolean = false,
    clearLabel: String = "پاک کردن",
    searchable: Boolean = false
) {
    PersianCombobox(
        label = label,
        options = options,
        selectedValue = selectedValue,
        onSelect = { onSelect(it.orEmpty()) },
        modifier = modifier.padding(bottom = 10.dp),
        placeholder = placeholder,
        allowClear = allowClear,
        clearLabel = clearLabel,
        searchable = searchable || options.size > 8
    )
}

/** The same field for an optional code: [noneLabel] clears it when [optional]. */
@Composable
fun PersianSelectField(
    label: String,
    options: List<PersianComboboxOption>,
    selectedCode: String?,
    onSelected: (String?) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "انتخاب کنید",
    optional: Boolean = false,
    noneLabel: String = "پاک کردن",
) = PersianCombobox(
    label = label,
    options = options,
    selectedValue = selectedCode,
    onSelect = onSelected,
    modifier = modifier.padding(bottom = 10.dp),
    placeholder = placeholder,
    allowClear = optional,
    clearLabel = noneLabel,
    searchable = options.size > 8,
)

/**
 * Only the border takes ErrorRed in error state; the other error colors keep the Material
 * defaults. Disabled text stays navy900, so a disabled field differs from an unfocused one only in
 * behavior, not in color.
 */
@Composable
private fun formFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = navy900,
    unfocusedTextColor = navy900,
    disabledTextColor = navy900,
    focusedContainerColor = Color.White,
    unfocusedContainerColor = Color.White,
    disabledContainerColor = Color.White,
    cursorColor = navy900,
    focusedBorderColor = navy900,
    unfocusedBorderColor = FieldBorder,
    disabledBorderColor = FieldBorder,
    errorBorderColor = ErrorRed,
    focusedLabelColor = navy900,
    unfocusedLabelColor = FieldMuted,
    disabledLabelColor = FieldMuted,
    focusedPlaceholderColor = FieldPlaceholder,
    unfocusedPlaceholderColor = FieldPlaceholder,
    disabledPlaceholderColor = FieldPlaceholder
)
