/*
 * Deserialized city entry whose cityFa value is read from the JSON key "city-fa".
 */
package ir.telraren.app.domain.location

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IranCityJson(
    @SerialName("city-fa") val cityFa: String,
)
