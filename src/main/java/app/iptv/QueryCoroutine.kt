/*
 * Loads channels for a query string through IptvApi.loadChannels.
 */
package app.iptv

suspend fun queryChannels(query: String) = IptvApi.loadChannels(query)
