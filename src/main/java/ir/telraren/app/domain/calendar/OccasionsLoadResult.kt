/*
 * One occasions load: the list, the nearest date, and offline, loading and failure flags.
 */
package ir.telraren.app.domain.calendar

data class OccasionsLoadResult(
    val occasions: List<PersianOccasion> = emptyList(),
    val nearest: NearestOccasion? = null,
    val isOffline: Boolean = false,
    val isLoading: Boolean = false,
    val fetchFailed: Boolean = false
)
