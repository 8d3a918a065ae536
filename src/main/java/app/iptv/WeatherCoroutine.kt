/*
 * Shows a city's fetched weather on the home label. On failure, only an empty label gets the city
 * name.
 */
package app.iptv

import com.lorromex.samiptv.HomeActivity

suspend fun WeatherCoroutine(place: City, activity: HomeActivity) {
    try {
        val w = WeatherClient.fetchWeather(place)
        activity.weather.run {
            text = "${w.icon} ${w.temperatureC}°C  ${place.name}"
        }
    } catch (e: Exception) {
        // Records the fetch time as 25 minutes ago rather than now.
        activity.weatherFetchedAt = System.currentTimeMillis() - 25 * 60 * 1000L
        activity.weather.run {
            if (text.isNullOrEmpty()) text = place.name
        }
    }
}
