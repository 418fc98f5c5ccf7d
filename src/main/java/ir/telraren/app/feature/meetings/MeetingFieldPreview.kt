/*
 * Pairs one Meeting with a String key; equality compares both values.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.domain.model.Meeting

data class MeetingFieldPreview(
    val meeting: Meeting,
    val key: String,
)
