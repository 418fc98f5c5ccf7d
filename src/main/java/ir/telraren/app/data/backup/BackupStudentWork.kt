/*
 * Holds one student work entry in serializable form for backup data, where feedback may be null.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * When decoding, a missing score becomes 2 and a missing mediaType becomes IMAGE.
 */
@Serializable
data class BackupStudentWork(
    val id: String,
    val studentId: String,
    val subjectName: String,
    val title: String,
    val photoUri: String, // URI داخل بکاپ
    val feedback: String?,
    val score: Int = 2,
    val mediaType: String = "IMAGE",
    val createdAtEpoch: Long
)
