/*
 * Holds a classBookId paired with an integer count, nothing more.
 */
package ir.telraren.app.data.local.dao

data class ClassBookStudentCount(val classBookId: String, val count: Int)
