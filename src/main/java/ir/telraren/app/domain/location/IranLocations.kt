/*
 * Loads provinces and cities once from a bundled JSON asset into a cached map of province to
 * sorted city names, then serves sorted lists and search results from it. Every public call
 * reaches ensureLoaded first, so callers need no setup step.
 */
package ir.telraren.app.domain.location

import android.content.Context
import ir.telraren.app.domain.text.PersianText
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * استانها و شهرهای ایران.
 */
object IranLocations {
    /**
     * Stays null until a load succeeds; if opening the asset or decoding throws, the exception
     * reaches the caller and the next call retries.
     */
    private var provinceCityMap: Map<String, List<String>>? = null

    fun ensureLoaded(context: Context) {
        if (provinceCityMap != null) return
        val json = Json { ignoreUnknownKeys = true }
        val raw =
            context.assets.open("iran_provinces_cities.json").bufferedReader(Charsets.UTF_8).use { reader ->
                reader.readText()
            }
        val provinces = json.decodeFromString(ListSerializer(IranProvinceJson.serializer()), raw)
        // With associate, a province name listed twice keeps only its last entry.
        provinceCityMap =
            provinces.associate { province ->
                province.provinceFa to province.cities.map { it.cityFa }.sorted()
            }
    }

    fun provinces(context: Context): List<String> {
        ensureLoaded(context)
        return provinceCityMap?.keys?.sorted() ?: emptyList()
    }

    fun cities(
        context: Context,
        province: String,
    ): List<String> {
        ensureLoaded(context)
        // An unknown province name gives an empty list.
        return provinceCityMap?.get(province) ?: emptyList()
    }

    fun searchProvinces(
        context: Context,
        query: String,
    ): List<String> {
        val all = provinces(context)
        if (query.isBlank()) return all
        return all.filter { province -> PersianText.matches(query, province) }
    }

    fun searchCities(
        context: Context,
        province: String,
        query: String,
    ): List<String> {
        val all = cities(context, province)
        if (query.isBlank()) return all
        return all.filter { city -> PersianText.matches(query, city) }
    }
}
