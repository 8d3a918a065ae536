/*
 * Runs one of nineteen deferred actions on target, chosen by kind, and casts target to the type
 * that branch expects, so a kind paired with the wrong target fails with ClassCastException when
 * the task runs. Several branches post this same instance again on a handler or view, so one
 * object keeps ticking until its host stops running its queue: the clock on each minute boundary,
 * player info every 10 seconds, scores every minute, the welcome countdown every second and
 * auto-scroll every animation frame. The request-queue branch drains work until the queue is
 * empty, and the default branch blocks indefinitely, waiting on a reference queue.
 */
package app.task

import app.iptv.ChannelList
import app.iptv.JilDataLoader
import app.iptv.ScoreHomeRefresher
import app.iptv.refreshScores
import app.iptv.WeatherViewUpdater
import app.util.libCall
import app.util.libField
import app.util.setLibField
import androidx.activity.ComponentActivity
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.concurrent.formatDuration
import app.util.libStaticCall
import androidx.core.widget.AutoScrollHelper
import android.animation.ValueAnimator
import android.view.View
import android.widget.ListView
import android.content.Context
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorromex.samiptv.JilActivity
import com.lorromex.samiptv.PlayerActivity
import com.lorromex.samiptv.R
import com.lorromex.samiptv.ScoreActivity
import com.lorromex.samiptv.ScoreHomeActivity
import com.lorromex.samiptv.WelcomeActivity
import kotlinx.coroutines.launch
import java.lang.ref.ReferenceQueue
import java.util.Date
import java.util.Locale
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

// Each kind runs a different deferred action on target.
class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        // Any kind outside 0 to 18 falls through to the reference-cleanup branch at the end.
        when (kind) {
            0 -> {
                libField(target, "activity")
            }
            1 -> {
                val taskRunner = target as TaskRunner
                while (true) {
                    // Polling under the queue's own lock keeps other threads from taking the same
                    // entry; a null result means the queue is empty and run returns.
                    val request = synchronized(taskRunner) { taskRunner.awaitTaskToRun() }
                    if (request != null) {
                        val queue = libField(request, "queue") as TaskQueue
                        val loggable = TaskRunner.logger.isLoggable(Level.FINE)
                        // Timing is captured only when FINE logging is on; otherwise -1 is kept,
                        // and it is read only inside the loggable checks.
                        val wallTime = if (loggable) {
                            taskRunner.backend
                            val startTime = System.nanoTime()
                            libStaticCall(TASK_LOGGER, "log", request, queue, "starting")
                            startTime
                        } else {
                            -1L
                        }
                        try {
                            libCall(taskRunner, "runTask", request)
                        } catch (th: Throwable) {
                            try {
                                taskRunner.backend.execute(this)
                                // Rethrows the original failure; the finally block still logs how
                                // long the failed run took.
                                throw th
                            } finally {
                                if (loggable) {
                                    taskRunner.backend
                                    val endWallTime2 = System.nanoTime()
                                    libStaticCall(TASK_LOGGER, "log", request, queue, "failed a run in " + formatDuration(endWallTime2 - wallTime))
                                }
                            }
                        }
                        if (loggable) {
                            taskRunner.backend
                            val endWallTime = System.nanoTime()
                            libStaticCall(TASK_LOGGER, "log", request, queue, "finished run in " + formatDuration(endWallTime - wallTime))
                        }
                    } else {
                        return
                    }
                }
            }
            2 -> {
                val scrollAnimator = AutoScrollState(target as AutoScrollHelper)
                // Nothing happens once animating is false, and this instance is not reposted, so
                // the frame loop stops there.
                if (scrollAnimator.animating) {
                    val isBeginWhileRunning = scrollAnimator.pendingStart
                    val scroller = scrollAnimator.scroller
                    // A start requested while already running resets the scroller clock to now and
                    // clears its stop time, so the ramp begins again from this frame.
                    if (isBeginWhileRunning) {
                        scrollAnimator.pendingStart = false
                        val startTime2 = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = startTime2
                        scroller.stopTime = -1L
                        scroller.lastTime = startTime2
                        scroller.initialValue = 0.5f
                    }
                    val stopTime = scroller.stopTime
                    // Stops when a stop was requested and its extra delay has passed, for example
                    // stopTime 1000 with stopDelay 500 stops only after time 1500, or when the
                    // list can no longer scroll.
                    if (stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + scroller.stopDelay || !scrollAnimator.canScroll()) {
                        scrollAnimator.animating = false
                    } else {
                        val isCancelNeeded = scrollAnimator.pendingCancel
                        val rv = scrollAnimator.view
                        // A synthetic ACTION_CANCEL is sent once so the view drops the touch
                        // gesture it is tracking before the list is moved programmatically.
                        if (isCancelNeeded) {
                            scrollAnimator.pendingCancel = false
                            val currentTime = SystemClock.uptimeMillis()
                            val ev = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                            rv.onTouchEvent(ev)
                            ev.recycle()
                        }
                        val startTime = scroller.lastTime
                        if (startTime == 0L) {
                            throw RuntimeException(
                                "Cannot compute scroll delta before calling start()"
                            )
                        }
                        val time = AnimationUtils.currentAnimationTimeMillis()
                        val x = time
                        val interpX = scroller.valueAt(time)
                        val dx = x - scroller.lastTime
                        scroller.lastTime = x
                        // The factor -4v²+4v peaks at 1 when v is 0.5; with v 0.5, 16 ms since the
                        // last frame and speed 2, the list scrolls by 32 pixels.
                        scrollAnimator.listView.scrollListBy(((-4 * interpX * interpX + 4 * interpX) * dx * scroller.speed).toInt())
                        // Reposts itself for the next frame, and the loop ends only through the
                        // stop checks above.
                        rv.postOnAnimation(this)
                    }
                }
            }
            3 -> {
                libCall(target, "refresh", true)
            }
            4 -> {
                val weatherJilDateTime = Date()
                val jilActivity = target as JilActivity
                jilActivity.clock.text = jilActivity.clockFormat.format(weatherJilDateTime)
                val daySDF = jilActivity.dateFormat
                var dayStr = daySDF.format(weatherJilDateTime)
                // Only the first character is upper-cased, so a formatted day such as "monday, 3
                // june" becomes "Monday, 3 june".
                if (dayStr.isNotEmpty()) {
                    dayStr =
                        dayStr.substring(0, 1).uppercase(Locale.ROOT) + dayStr.substring(1)
                }
                jilActivity.date.text = dayStr

                // Weather is refreshed at most every 30 minutes (1,800,000 ms), using the selected
                // city or, if no name matches, a random city from the list; random() throws on an
                // empty list.
                if (System.currentTimeMillis() - jilActivity.lastWeatherUpdate > 1000 * 60 * 30) {
                    jilActivity.lastWeatherUpdate = System.currentTimeMillis()
                    val city = ChannelList.cities.find { it.name.equals(jilActivity.settings().weatherCity) }
                        ?: ChannelList.cities.random()
                    jilActivity.lifecycleScope.launch(
                        block = { WeatherViewUpdater(
                            city, jilActivity
                        ).update() }
                    )
                }
                // Channel data is reloaded at most every 15 minutes (900,000 ms), independently of
                // the weather timer.
                if (System.currentTimeMillis() - jilActivity.lastDataUpdate > 1000 * 60 * 15) {
                    jilActivity.lastDataUpdate = System.currentTimeMillis()
                    jilActivity.lifecycleScope.launch(
                        block = JilDataLoader(
                            jilActivity
                        )
                    )
                }
                // The delay aligns the next tick to the next whole minute: if the current
                // millisecond count modulo 60000 is 42,500, the delay is 17,500 ms.
                jilActivity.handler.postDelayed(this, 1000 * 60 - System.currentTimeMillis() % 60000)
            }
            5 -> {
                val playerActivity = target as PlayerActivity
                playerActivity.updateInfo()
                // Repeats every 10 seconds as long as the activity's handler keeps running.
                playerActivity.handler.postDelayed(this, 10000)
            }
            6 -> {
                val scoreActivity = target as ScoreActivity
                // Starts a new refresh coroutine every 60 seconds. Unlike the clock, this is not
                // aligned to minute boundaries.
                scoreActivity.lifecycleScope.launch { refreshScores(scoreActivity, true) }
                scoreActivity.handler.postDelayed(this, 60000)
            }
            7 -> {
                val scoreHomeActivity = target as ScoreHomeActivity
                scoreHomeActivity.lifecycleScope
                    .launch { scoreHomeActivity.ScoreHomeRefresher(true) }
                scoreHomeActivity.handler.postDelayed(this, 60000)
            }
            8 -> {
                val welcomeActivity = target as WelcomeActivity
                // The number is shown before it is decremented, so secondsLeft 3 displays 3, 2 and
                // 1 and then navigates on the fourth run, about three seconds later.
                if (welcomeActivity.secondsLeft <= 0) {
                    welcomeActivity.navigateToProfiles()
                } else {
                    welcomeActivity.findViewById<TextView>(R.id.timer)
                        .text = welcomeActivity.getString(R.string.auto_continue_message, welcomeActivity.secondsLeft)
                    welcomeActivity.secondsLeft--
                    welcomeActivity.handler.postDelayed(this, 1000)
                }
            }
            9 -> {
                // Only the state-loss error with exactly this message is swallowed, so a commit
                // made after the state was saved is silently dropped; any other
                // IllegalStateException is rethrown.
                try {
                    (target as ComponentActivity).finishAfterTransition() // stands for ComponentActivity.super.onBackPressed(), which only the activity itself can call
                } catch (exception: IllegalStateException) {
                    if (!TextUtils.equals(
                            exception.message,
                            "Can not perform this action after onSaveInstanceState"
                        )
                    ) {
                        throw exception
                    }
                }
            }
            10 -> {
                val requestManager = target as com.bumptech.glide.RequestManager
                (libField(requestManager, "lifecycle") as com.bumptech.glide.manager.Lifecycle).addListener(requestManager)
            }
            11 -> {
                val slideAnimator = target
                val state = libField(slideAnimator, "animationState") as Int
                val animator = libField(slideAnimator, "animator") as ValueAnimator
                // State 1 cancels the running animator first and state 2 reverses directly; every
                // other state returns without doing anything.
                when (state) {
                    1 -> animator.cancel()
                    2 -> {}
                    else -> return
                }
                // Setting state 3 makes any later run fall into the early return, so the reverse
                // animation is started only once.
                setLibField(slideAnimator, "animationState", 3)
                // The animator runs from its current value down to 0 over 500 ms, so a
                // half-finished slide returns smoothly instead of jumping.
                animator.setFloatValues(animator.animatedValue as Float, 0f)
                animator.duration = 500L
                animator.start()
            }
            12 -> {
                val layoutManager = target as StaggeredGridLayoutManager
                libCall(layoutManager, "checkForGaps")
            }
            13 -> {
                val themeDrawable = target as android.graphics.drawable.Drawable
                // Invalidating after the animate call makes the drawable redraw with its new
                // animation state.
                libCall(themeDrawable, "animate", true)
                themeDrawable.invalidateSelf()
            }
            14 -> {
                val reorderableView = target as View
                // The pending task is cleared before the state refresh, so the view can post a
                // fresh task afterwards.
                setLibField(reorderableView, "pendingTask", null)
                libCall(reorderableView, "drawableStateChanged")
            }
            15 -> {
                val autoComplete = target as SearchAutoComplete
                // The keyboard is shown only if a request is still pending, and the flag is then
                // cleared, so repeated posts do not show it again.
                if (libField(autoComplete, "mHasPendingShowSoftInputRequest") as Boolean) {
                    (autoComplete.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager).showSoftInput(autoComplete, 0)
                    setLibField(autoComplete, "mHasPendingShowSoftInputRequest", false)
                }
            }
            16 -> {
                val toolbar = target as Toolbar
                val menuView = libField(toolbar, "mMenuView")
                // Either the menu view or its presenter may be null, and in that case nothing
                // happens.
                if (menuView != null) {
                    val actionMenuPresenter = libField(menuView, "mPresenter")
                    if (actionMenuPresenter != null) {
                        libCall(actionMenuPresenter, "showOverflowMenu")
                    }
                }
            }
            17 -> {
                libCall(target, "dismiss")
            }
            18 -> {
                // The lower priority applies to the current thread and stays in effect after the
                // wrapped runnable returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                (target as Runnable).run()
            }
            else -> {
                val referenceCleaner = target
                // This loop blocks on the reference queue and passes each dequeued entry to
                // cleanup. An interrupt, or any other exception such as a failed cast, ends it.
                while (true) {
                    try {
                        libCall(referenceCleaner, "cleanup", (libField(referenceCleaner, "referenceQueue") as ReferenceQueue<*>).remove())
                    } catch (e: InterruptedException) {
                        // The interrupt flag is restored rather than cleared, and the loop ends.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
        }
    }
}

private const val TASK_LOGGER = "okhttp3.internal.concurrent.TaskLoggerKt"

/*
 * Kind 2 is androidx.core's AutoScrollHelper frame runnable. The helper keeps its scrolling state
 * in package-private fields and a private ClampedScroller, so the copied branch reads and writes
 * them through these two wrappers under the names it uses.
 */
private class AutoScrollState(private val helper: AutoScrollHelper) {
    var animating: Boolean
        get() = libField(helper, "mAnimating") as Boolean
        set(value) = setLibField(helper, "mAnimating", value)
    var pendingStart: Boolean
        get() = libField(helper, "mNeedsReset") as Boolean
        set(value) = setLibField(helper, "mNeedsReset", value)
    var pendingCancel: Boolean
        get() = libField(helper, "mNeedsCancel") as Boolean
        set(value) = setLibField(helper, "mNeedsCancel", value)
    val scroller = ClampedScrollerState(libField(helper, "mScroller")!!)
    val view: View get() = libField(helper, "mTarget") as View
    val listView: ListView get() = libField(helper, "mTarget") as ListView

    fun canScroll(): Boolean = libCall(helper, "shouldAnimate") as Boolean
}

private class ClampedScrollerState(private val scroller: Any) {
    var startTime: Long
        get() = libField(scroller, "mStartTime") as Long
        set(value) = setLibField(scroller, "mStartTime", value)
    var stopTime: Long
        get() = libField(scroller, "mStopTime") as Long
        set(value) = setLibField(scroller, "mStopTime", value)
    var lastTime: Long
        get() = libField(scroller, "mDeltaTime") as Long
        set(value) = setLibField(scroller, "mDeltaTime", value)
    var initialValue: Float
        get() = libField(scroller, "mStopValue") as Float
        set(value) = setLibField(scroller, "mStopValue", value)
    val stopDelay: Int get() = libField(scroller, "mEffectiveRampDown") as Int
    val speed: Float get() = libField(scroller, "mTargetVelocityY") as Float

    fun valueAt(time: Long): Float = libCall(scroller, "getValueAt", time) as Float
}
