/*
 * Fetches one channel entry for a request from AppUtils, choosing loadChannel or loadStreams by
 * useSeries. Only when the result has a blank image and the request has one does it substitute the
 * request's image through ChannelEntry.withImage.
 */
package app.iptv

/**
 * Loads a [ChannelEntry] for a [ChannelRequest], using the request's
 * image when the loaded entry has none.
 */
internal class ChannelLoader(
    private val useSeries: Boolean,
    private val request: ChannelRequest
) {
    /** An event block item (LoadChannelsTask), loaded as the request it describes. */
    constructor(useSeries: Boolean, item: MatchItem) : this(useSeries, ChannelRequest(item))

    suspend fun load(): ChannelEntry? {
        val result = if (!useSeries)
            AppUtils.defaultInstance.loadChannel(
                request.id,
                request.name,
                request.categoryId
            )
        else
            AppUtils.defaultInstance.loadStreams(
                request.id,
                request.name,
                request.categoryId
            )

        // Use default image if provider didn't supply one
        return if (result != null &&
            result.image.isBlank() &&
            !request.image.isBlank()
        ) {
            ChannelEntry.withImage(result, request.image)
        } else {
            // A null result, or one that already has its own image, is returned as is.
            result
        }
    }
}
