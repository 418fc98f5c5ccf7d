/*
 * Records which student and honor kind the editor targets, and whether it removes.
 */
package ir.telraren.app.feature.honors

import ir.telraren.app.domain.model.Student

internal data class HonorEditor(
    val student: Student,
    val kind: HonorKind,
    val removing: Boolean,
)
