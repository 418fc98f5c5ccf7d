/*
 * Lists four PIN dialog kinds: set, change, remove and issue recovery.
 */
package ir.telraren.app.feature.settings

enum class SettingsPinDialog { Set, Change, Remove, IssueRecovery }
