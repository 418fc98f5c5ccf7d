/*
 * Holds an integer id and seven string fields; as a data class, equality compares every field.
 */
package ir.telraren.app.data.portal

data class PortalParentMessageDto(
    val id: Int,
    val studentName: String,
    val studentLocalId: String,
    val subject: String,
    val body: String,
    val status: String,
    val teacherReply: String,
    val createdAt: String
)
