/*
 * The home's refresh on resume (HomeActivity.onResume launches it beside RubriquesChangeCheck):
 * the events feed is downloaded again and the banner reloaded without its entry animation. That
 * work is DelayedHide's (refreshEvents, then updateEvents(false)); this is its name at the call.
 */
package app.iptv

internal typealias HomeSyncCoroutine = DelayedHide
