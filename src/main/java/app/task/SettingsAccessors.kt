/*
 * Settings read by the screen tickers of TaskRunnable under the names they use: the Jil clock tick
 * (kind 4) takes the weather city chosen in the settings screen (row 6, prefs "weather_city",
 * "Tunis" by default) from the screen's PreferenceStore.
 */
package app.task

import app.iptv.PreferenceStore

/** The weather city picked in the settings, as PreferenceStore.getWeatherCity reads it. */
fun PreferenceStore.selectedCity(): String = weatherCity
