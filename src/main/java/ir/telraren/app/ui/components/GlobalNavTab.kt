/*
 * Defines a fixed set of tabs, each pairing a route string with a display label and an icon, in a
 * declaration order that the enum's ordinals and entries follow.
 */
package ir.telraren.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

enum class GlobalNavTab(val route: String, val label: String, val icon: ImageVector) {
    Books("books", "دفترهای من", Icons.Default.Book),
    /**
     * The auto-mirrored icon variant flips in right-to-left layouts.
     */
    Guide("guide", "راهنما", Icons.AutoMirrored.Filled.HelpOutline),
    Reminders("reminders", "یادآوری‌ها", Icons.Default.Notifications),
    Reports("reports", "گزارش‌ها", Icons.Default.Assessment),
    Settings("settings", "تنظیمات", Icons.Default.Settings)
}
