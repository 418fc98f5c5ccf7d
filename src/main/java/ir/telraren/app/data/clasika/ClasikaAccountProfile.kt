/*
 * Holds a connected user's id, name, email, optional phone and connection time.
 */
package ir.telraren.app.data.clasika

data class ClasikaAccountProfile(
  val userId: Int,
  val userName: String,
  val userEmail: String,
  val userPhone: String = "",
  val connectedAtEpoch: Long,
)
