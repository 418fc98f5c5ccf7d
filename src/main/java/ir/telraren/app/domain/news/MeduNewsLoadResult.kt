/*
 * Bundles news items with offline, loading and fetch-failure flags, each defaulting to empty or
 * false.
 */
package ir.telraren.app.domain.news

data class MeduNewsLoadResult(
    val items: List<MeduNewsItem> = emptyList(),
    val isOffline: Boolean = false,
    val isLoading: Boolean = false,
    val fetchFailed: Boolean = false,
)
