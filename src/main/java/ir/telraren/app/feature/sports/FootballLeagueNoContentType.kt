/*
 * Content-type function that ignores its item and always returns null.
 */
package ir.telraren.app.feature.sports

object FootballLeagueNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
