/*
 * Defines the fixed set of bottom navigation tabs. Each tab pairs a Persian label with an outlined
 * icon and a filled selectedIcon. The filled icons are imported under aliases because their names
 * clash with the outlined ones.
 */
package ir.telraren.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth as FilledCalendarMonth
import androidx.compose.material.icons.filled.FactCheck as FilledFactCheck
import androidx.compose.material.icons.filled.Group as FilledGroup
import androidx.compose.material.icons.filled.Home as FilledHome
import androidx.compose.material.icons.filled.MoreHoriz as FilledMoreHoriz
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.ui.graphics.vector.ImageVector

enum class BookNavTab(val label: String, val icon: ImageVector, val selectedIcon: ImageVector) {
    Home("خانه", Icons.Outlined.Home, Icons.Filled.FilledHome),
    Students("دانش\u200cآموزان", Icons.Outlined.Group, Icons.Filled.FilledGroup),
    Evaluation("ارزشیابی", Icons.Outlined.FactCheck, Icons.Filled.FilledFactCheck),
    Schedule("برنامه", Icons.Outlined.CalendarMonth, Icons.Filled.FilledCalendarMonth),
    More("بیشتر", Icons.Outlined.MoreHoriz, Icons.Filled.FilledMoreHoriz)
}
