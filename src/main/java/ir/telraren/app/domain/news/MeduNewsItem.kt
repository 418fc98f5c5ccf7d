/*
 * Holds one news entry as a title and its URL string, both required.
 */
package ir.telraren.app.domain.news

data class MeduNewsItem(
    val title: String,
    val url: String,
)
