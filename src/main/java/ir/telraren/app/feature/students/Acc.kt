/*
 * Holds mutable point and warning counts, both starting at zero.
 */
package ir.telraren.app.feature.students

private data class Acc(var points: Int = 0, var warnings: Int = 0)
