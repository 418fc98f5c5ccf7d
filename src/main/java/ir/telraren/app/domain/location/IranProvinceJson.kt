/*
 * Serializable province record that maps the JSON key province-fa to provinceFa, together with its
 * list of cities.
 */
package ir.telraren.app.domain.location

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IranProvinceJson(
    @SerialName("province-fa") val provinceFa: String,
    val cities: List<IranCityJson>,
)
