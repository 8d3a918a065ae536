/*
 * Failure to get a YouTube feed or channel: an empty feed (code 0, which makes ChannelRepository
 * fall back to the RSS feed) or a handle that resolves to no channel. The message is shown to the
 * user as it is.
 */
package app.iptv

class FeedException(message: String, val code: Int = -1) : Exception(message)
