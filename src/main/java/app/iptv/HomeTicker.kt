/*
 * A self-rescheduling Runnable whose mode picks one of three HomeActivity loops: slide rotation
 * every 5 s, banner rotation every 10 s, or a per-minute clock that also starts periodic
 * refreshes. Each run reposts itself on the activity's handler, so the loop goes on until those
 * callbacks are removed.
 */
package app.iptv

import androidx.lifecycle.lifecycleScope
import com.lorromex.samiptv.HomeActivity
import java.util.Date
import kotlinx.coroutines.launch

class HomeTicker(private val activity: HomeActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val touch = activity.window.decorView.isInTouchMode
                // Slides advance only in touch mode, but the repost still happens so the loop
                // keeps running.
                if (touch) {
                    activity.slideIndex = (activity.slideIndex + 1) % activity.slides().size
                    activity.showSlide(activity.slides()[activity.slideIndex])
                }
                activity.handler.postDelayed(this, 5000L)
            }
            1 -> {
                // With one banner or none, nothing rotates, yet the ticker keeps reposting.
                if (activity.banners.size > 1 && !activity.isFinishing) {
                    activity.bannerIndex = (activity.bannerIndex + 1) % activity.banners.size
                    activity.showBanner(activity.banners[activity.bannerIndex])
                }
                activity.bannerHandler.postDelayed(this, 10000L)
            }
            else -> {
                val now = Date()
                activity.clock.text = activity.timeFormat.format(now)
                val dateStr = activity.dateFormat.format(now)
                // Uppercases only the first character of the formatted date; an empty string is
                // kept as is.
                val displayDate = if (dateStr.length > 0) dateStr[0].toString().uppercase() + dateStr.substring(1) else dateStr
                activity.date.text = displayDate
                // Each refresh stamps its time before launching, so a slow or failed load is not
                // retried until its interval (30, 15 or 5 minutes) has passed again.
                if (System.currentTimeMillis() - activity.lastWeatherRefresh > 1800000L) {
                    activity.lastWeatherRefresh = System.currentTimeMillis()
                    activity.weatherCity = activity.settings().city()
                    // An unknown city name falls back to the first entry of Cities.all.
                    val city = Cities.all.firstOrNull { it.name == activity.settings().city() } ?: Cities.all.first()
                    activity.lifecycleScope.launch { WeatherCoroutine(city, activity) }
                }
                if (System.currentTimeMillis() - activity.lastNoveltiesRefresh > 900000L) {
                    activity.lastNoveltiesRefresh = System.currentTimeMillis()
                    activity.lifecycleScope.launch { activity.loadNoveltiesCoroutine() }
                }
                if (System.currentTimeMillis() - activity.lastLiveCountRefresh > 300000L) {
                    activity.lastLiveCountRefresh = System.currentTimeMillis()
                    // The live-count timer resets even when "score" is hidden, so nothing loads
                    // until the next interval.
                    if (!AppUtils.isHidden(activity, "score")) {
                        activity.lifecycleScope.launch { LiveCountCoroutine(activity) }
                    }
                }
                // Re-run at the start of the next minute.
                activity.handler.postDelayed(this, 60000L - System.currentTimeMillis() % 60000L)
            }
        }
    }
}

// HomeActivity members under the names this ticker uses: the tickers run on mainHandler, the
// rotating banner is the event banner (events, currentIndex, showEvent on rotateHandler).
private val HomeActivity.handler get() = mainHandler
private val HomeActivity.bannerHandler get() = rotateHandler
private val HomeActivity.banners get() = events
private var HomeActivity.bannerIndex: Int
    get() = currentIndex
    set(value) { currentIndex = value }
private fun HomeActivity.showBanner(event: Event) = showEvent(event)

// The settings are the activity's PreferenceStore, whose weather city is the one shown.
private fun HomeActivity.settings() = prefs()
private fun PreferenceStore.city() = getWeatherCity()
