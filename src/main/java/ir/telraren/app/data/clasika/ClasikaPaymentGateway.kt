package ir.telraren.app.data.clasika

/** A payment gateway offered for buying intake form credit: id sent to the server, label shown. */
data class ClasikaPaymentGateway(
    val id: String,
    val label: String,
)
