/*
 * Compose input fields for a four-digit PIN and a recovery code, plus PIN validity checks. The PIN
 * field passes up at most four digits, so a full entry is one that isValidPin accepts. The
 * recovery field keeps normalized text in caller state and shows only its formatted form.
 */
package ir.telraren.app.feature.lock

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import ir.telraren.app.data.security.PinRecoveryCode

@Composable
fun PinDigitsField(
  value: String,
  onChange: (String) -> Unit,
  label: String,
  modifier: Modifier = Modifier,
  hideDigits: Boolean = true,
) {
  // Pasting "12a345" sends "1234": the letter is dropped, then only the first four digits are
  // kept.
  OutlinedTextField(
    value = value,
    onValueChange = { incoming ->
      onChange(incoming.filter { it.isDigit() }.take(4))
    },
    modifier = modifier.fillMaxWidth(),
    label = { Text(label) },
    visualTransformation = if (hideDigits) PasswordVisualTransformation() else VisualTransformation.None,
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
    singleLine = true,
  )
}

/**
 * Char.isDigit accepts any Unicode digit, so Persian digits also pass; "123" or "12a4" fail.
 */
fun String.isValidPin(): Boolean = length == 4 && all(Char::isDigit)

/**
 * Without a distinct JVM name this would clash with the extension above, which compiles to the
 * same signature.
 */
@JvmName("isValidPinText")
fun isValidPin(pin: String): Boolean = pin.isValidPin()

@Composable
fun RecoveryCodeField(
  value: String,
  onChange: (String) -> Unit,
  label: String = "کد بازیابی",
  modifier: Modifier = Modifier,
) {
  // Each edit is normalized again before onChange, so formatting never reaches the stored value.
  val displayValue = PinRecoveryCode.format(value)
  OutlinedTextField(
    value = displayValue,
    onValueChange = { incoming -> onChange(PinRecoveryCode.normalize(incoming)) },
    modifier = modifier.fillMaxWidth(),
    label = { Text(label) },
    singleLine = true,
    visualTransformation = VisualTransformation.None,
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
  )
}
