/*
 * Fixed integer indexes for the settings tabs, numbered consecutively from zero through seven.
 */
package ir.telraren.app.feature.books

object BookSettingsTabs {
    const val BOOK = 0
    const val CLASS = 1
    const val SHORTCUTS = 2
    const val BACKUP = 3
    const val DISPLAY = 4
    const val SECURITY = 5
    const val ABOUT = 6
    const val AWARDS = 7
}
