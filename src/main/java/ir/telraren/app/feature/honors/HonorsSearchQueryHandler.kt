/*
 * Passes each search text change to the view model's updateSearch.
 */
package ir.telraren.app.feature.honors

class HonorsSearchQueryHandler(
    private val receiver: HonorsViewModel
) : (String) -> Unit {
    override fun invoke(query: String) = receiver.updateSearch(query)
}
