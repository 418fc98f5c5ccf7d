/*
 * Immutable welcome-screen state; by default it shows no changelog and no PIN prompt.
 */
package ir.telraren.app.feature.welcome

data class WelcomeUiState(
    val showChangelog: Boolean = false,
    val changelogEntries: List<String> = emptyList(),
    val versionLabel: String = "1.0.66",
    val needsPinSetup: Boolean = false
)
