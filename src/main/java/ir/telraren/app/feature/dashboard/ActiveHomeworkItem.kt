/*
 * Holds one homework entry as a subject name paired with its title.
 */
package ir.telraren.app.feature.dashboard

data class ActiveHomeworkItem(val subjectName: String, val title: String)
