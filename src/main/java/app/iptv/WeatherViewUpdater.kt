/*
 * Fetches weather for one city and shows icon, Celsius temperature and city name in the activity's
 * weather view. On any failure it keeps the current text, or shows the bare city name if the text
 * is empty.
 */
package app.iptv

import com.lorromex.samiptv.JilActivity

class WeatherViewUpdater(
    private val location: City,
    private val activity: JilActivity
) {
    suspend fun update() {
        try {
            val weather = WeatherRepository.fetch(location)
            val temperature = weather.temperatureC
            activity.weather.text =
                "${weather.icon} $temperature°C  ${location.name}"
        } catch (_: Exception) {
            // 25 * 60_000 is 1,500,000 ms, so the update time is recorded as 25 minutes ago rather
            // than now.
            activity.lastWeatherUpdate = System.currentTimeMillis() - (25 * 60_000)
            val current = activity.weather.text.orEmpty()
            if (current.isEmpty()) activity.weather.text = location.name
        }
    }
}

/** A TextView's text, or "" when it has none (the stdlib's orEmpty covers only String?). */
private fun CharSequence?.orEmpty(): CharSequence = this ?: ""
