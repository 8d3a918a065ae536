/*
 * Current weather for the header of the home and Jil screens, from one service: Open-Meteo's
 * forecast API (no key), asked for the current_weather of a city's coordinates. The cities the
 * user can choose in the settings are in Cities.all (also ChannelList.cities for the Java
 * callers); the stored choice is PreferenceStore.getWeatherCity(), default "Tunis".
 */
package app.iptv

import java.io.IOException
import java.util.Locale
import kotlin.math.roundToInt
import org.json.JSONObject

/** The selectable weather cities, in the order the settings list shows them; the first is the fallback. */
object Cities {
    @JvmField
    val all: List<City> = listOf(
        City("Tunis", 36.8065, 10.1815),
        City("Ariana", 36.8625, 10.1956),
        City("Ben Arous", 36.7531, 10.2189),
        City("La Manouba", 36.8101, 10.0863),
        City("Bizerte", 37.2744, 9.8739),
        City("Nabeul", 36.4561, 10.7376),
        City("Hammamet", 36.4000, 10.6167),
        City("Zaghouan", 36.4029, 10.1429),
        City("Béja", 36.7256, 9.1817),
        City("Jendouba", 36.5011, 8.7802),
        City("Le Kef", 36.1822, 8.7147),
        City("Siliana", 36.0849, 9.3708),
        City("Sousse", 35.8256, 10.6369),
        City("Monastir", 35.7643, 10.8113),
        City("Mahdia", 35.5047, 11.0622),
        City("Kairouan", 35.6781, 10.0963),
        City("Kasserine", 35.1676, 8.8365),
        City("Sidi Bouzid", 35.0382, 9.4858),
        City("Sfax", 34.7406, 10.7603),
        City("Gafsa", 34.4250, 8.7842),
        City("Tozeur", 33.9197, 8.1335),
        City("Kébili", 33.7044, 8.9690),
        City("Gabès", 33.8815, 10.0982),
        City("Médenine", 33.3549, 10.5055),
        City("Djerba", 33.8076, 10.8451),
        City("Tataouine", 32.9297, 10.4518),
    )
}

/** The weather cities under the name the Java settings list and the Jil ticker read them by. */
object ChannelList {
    @JvmField
    val cities: List<City> = Cities.all

    /**
     * The weather of [city], one of the cities above: WeatherRepository.fetch under the name
     * StepContinuation (Java state machine) re-enters.
     */
    suspend fun advance(city: City): Weather = WeatherRepository.fetch(city)
}

object WeatherClient {
    private const val FORECAST_URL = "https://api.open-meteo.com/v1/forecast"

    /**
     * The current temperature (rounded to whole degrees C) and an icon for the WMO weather code.
     * Throws IOException when the request fails and JSONException when the answer lacks
     * current_weather; the callers catch both and keep their label.
     */
    suspend fun fetchWeather(city: City): Weather {
        val url = String.format(
            Locale.US, "%s?latitude=%.4f&longitude=%.4f&current_weather=true",
            FORECAST_URL, city.lat, city.lon
        )
        val body = httpGet(url) ?: throw IOException("weather request failed for ${city.name}")
        val current = JSONObject(body).getJSONObject("current_weather")
        val temperature = current.getDouble("temperature").roundToInt()
        return Weather(temperature, iconFor(current.optInt("weathercode", -1)))
    }

    /** WMO weather interpretation codes (as Open-Meteo sends them) to one emoji. */
    @JvmStatic
    fun iconFor(code: Int): String = when (code) {
        0 -> "☀️"
        1 -> "🌤️"
        2 -> "⛅"
        3 -> "☁️"
        45, 48 -> "🌫️"
        in 51..57 -> "🌦️"
        in 61..67 -> "🌧️"
        in 71..77 -> "❄️"
        in 80..82 -> "🌦️"
        85, 86 -> "🌨️"
        in 95..99 -> "⛈️"
        else -> "🌡️"
    }
}

/** The Jil screen's weather source: the same client as the home's. */
object WeatherRepository {
    suspend fun fetch(city: City): Weather = WeatherClient.fetchWeather(city)
}
