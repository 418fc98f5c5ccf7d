/*
 * Holds reusable Compose content lambdas for the backup and restore screens: back-arrow icons,
 * title and explanatory texts, a notebook-selection title, a cancel label, a file-picker prompt
 * row and a guide card. Each is built once as a private value of the object, so the same lambda
 * instance is shared rather than recreated. The receiver type of each lambda fixes where it can be
 * invoked: ColumnScope ones inside a column-style slot, the RowScope one inside a row-style slot
 * such as a Material3 button's content.
 */
package ir.telraren.app.feature.backup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold400

object BackupScreensKt {
    /**
     * A null contentDescription leaves the icon without accessibility text, and the white tint is
     * fixed, so it ignores the current theme's colors.
     */
    private val arrowBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Color.White
        )
    }

    /**
     * Puts a bold heading above a bodyMedium description, with a 6dp spacer between them.
     */
    private val mockupTitle: @Composable ColumnScope.() -> Unit = {
        Text(text = "پشتیبان کامل با تصاویر و رسانه", fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = "شامل متن + عکس دانش‌آموزان و آموزگار + تصویر، فیلم و صدای برنامه درسی روزانه، در فایل رمزدار",
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Uses the AppTokens secondary text color, unlike the other texts, which keep the default or a
     * hard-coded color.
     */
    private val mockupFiles: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "فایل‌های جدید با پسوند cmbak و رمز شما ساخته می‌شوند. فایل‌های قدیمی بدون رمز همچنان قابل بازیابی هستند.",
            color = AppTokens.textSecondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Renders nothing, for slots that require a composable but should stay visually empty.
     */
    private val emptyContent: @Composable () -> Unit = {

    }

    private val selectNotebookTitle: @Composable () -> Unit = {
        Text(text = "انتخاب دفتر", fontWeight = FontWeight.Bold)
    }

    /**
     * The RowScope receiver matches the content slot of Material3 buttons such as TextButton.
     */
    private val cancelTextButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }

    /**
     * Same as arrowBackIcon: same image, null description and white tint.
     */
    private val selectBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Color.White
        )
    }

    private val backupRowContent: @Composable ColumnScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Default.Backup,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = gold400
            )
            // Start padding follows layout direction, so in a right-to-left layout the 12dp gap
            // stays between the icon and the text.
            Column(modifier = Modifier.padding(start = 12.dp)) {
                Text(
                    text = "فایل پشتیبان دفتر را انتخاب کنید",
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The hex color is a fixed ARGB value, so it does not change with the theme.
                Text(
                    text = "فایل رمزدار cmbak یا پشتیبان قدیمی JSON / ZIP را انتخاب کنید.",
                    color = Color(0xFF5C6B7A),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }

    /**
     * The inner Column adds a 16dp inset on every side around the guide text.
     */
    private val guideCardContent: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = "راهنما",
                color = Color(0xFF2E7D32),
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "اگر فایل رمزدار باشد، پس از انتخاب از شما رمز خواسته می‌شود. فایل‌های قدیمی بدون رمز همان‌طور بازیابی می‌شوند.",
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
