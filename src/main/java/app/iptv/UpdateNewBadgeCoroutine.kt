/*
 * Shows or hides the new-items card, then counts items added after the later of the profile's
 * last-seen time and 72 hours ago. It writes that count to the badge, capped at 99+.
 */
package app.iptv

import android.view.View
import android.widget.TextView
import com.lorromex.samiptv.HomeActivity
import com.lorromex.samiptv.R

/** Affiche la carte « Nouveautés » s'il y en a et met à jour le badge avec
 * le nombre de nouveautés des 72 dernières heures non encore vues. */
public suspend fun HomeActivity.updateNewBadgeCoroutine(v: View): Unit {
            // A loading failure is treated like having no new items, which hides both the card and
            // the badge.
            val upcoming = try { IptvRepository.loadNewItems(this, false) }
                catch (e: Exception) { emptyList() }
            v.setVisibility(if (upcoming.isEmpty()) View.GONE
                    else View.VISIBLE)

            val prefs = getSharedPreferences("samiptv_nouveautes", 0)
            // The suffix gives each profile its own last-seen time, which reads as 0 when never
            // recorded.
            val seenKey = "seen" + ProfileStore.profileSuffix(this)
            val seenAt = prefs.getLong(seenKey, 0L)
            val newCount = if (upcoming.isEmpty()) 0 else {
                // Times are in seconds: with now 1,000,000, windowStart is 740,800; if seenAt is
                // 900,000 only items with addedAt above 900,000 count.
                val windowStart = System.currentTimeMillis() / 1000 - 72 * 3600
                val since = maxOf(seenAt, windowStart)
                upcoming.count { it.addedAt > since }
            }
            val tvBadge = findViewById<TextView>(R.id.tvNewBadge)
            tvBadge.setVisibility(if (newCount <= 0) View.GONE else View.VISIBLE)
            // The text is set even when the badge is hidden, for example to 0.
            tvBadge.setText(if (newCount > 99) "99+" else newCount.toString())
        }
