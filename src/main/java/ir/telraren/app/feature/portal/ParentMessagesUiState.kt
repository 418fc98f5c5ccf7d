/*
 * Immutable state for a parent-messages screen: connection and loading flags, a status filter
 * defaulting to "open", fetched messages, feedback text and reply drafts.
 */
package ir.telraren.app.feature.portal

import ir.telraren.app.data.portal.PortalParentMessageDto

/**
 * isSubmitting is a nullable Int rather than a Boolean, and replyDrafts keys draft text by Int.
 */
data class ParentMessagesUiState(
    val connected: Boolean = false,
    val isLoading: Boolean = false,
    val isSubmitting: Int? = null,
    val statusFilter: String = "open",
    val messages: List<PortalParentMessageDto> = emptyList(),
    val error: String? = null,
    val info: String? = null,
    val replyDrafts: Map<Int, String> = emptyMap()
)
