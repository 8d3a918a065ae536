/*
 * The YouTube player's names for the progress store of app.util.Utils (YouTubePlayerListener: the
 * saved position asked about on ready, its clock text in the resume dialog, and the position
 * forgotten when the video ends). Same preferences file and keys as Utils.
 */
package app.iptv

import android.content.Context
import app.util.Utils

object WatchProgress {
    /** The saved position of the url in ms, 0 when none. */
    @JvmStatic
    fun getSavedPosition(context: Context, url: String): Long = Utils.getSavedPosition(context, url)

    /** "12:05" / "1:02:03". */
    @JvmStatic
    fun formatTime(ms: Long): String = Utils.formatTime(ms)

    /** Forgets the url's position and duration (played to the end). */
    @JvmStatic
    fun clearSavedPosition(context: Context, url: String) = Utils.resetVideoProgress(context, url)
}
