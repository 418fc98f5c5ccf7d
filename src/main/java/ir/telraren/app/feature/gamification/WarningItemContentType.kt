/*
 * Turns a per-warning content type function into one taking an index, reading the warning from
 * items.
 */
package ir.telraren.app.feature.gamification

import ir.telraren.app.data.repository.StudentWarning

class WarningItemContentType(
    private val contentType: (StudentWarning) -> Any?,
    private val items: List<StudentWarning>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
