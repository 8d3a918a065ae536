/*
 * Loads every source concurrently and concatenates the results in source order. A failing source
 * adds an empty list because loadMovieList catches its own exceptions. When sorted, videos without
 * addedAt count as 0 and come last.
 */
package app.iptv

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

private suspend fun `loadVideos$lambda$13`(
    channels: List<Channel2>,
    ctx: Context,
    idx: Int,
    movies: Boolean,
): List<Video> {
    val all = supervisorScope {
        channels.map { channel -> async { loadMovieList(channel, ctx, idx) } }
            .awaitAll().flatten()
    }
    // si demandé, tri du plus récent au plus ancien ; sinon l'ordre des sources est gardé
    return if (movies) all.sortedByDescending { it.addedAt ?: 0L } else all
}

/**
 * The videos of [channels] as the catalogue screens show them: each source loaded in parallel
 * ([pages] feed pages per YouTube channel), concatenated in source order, newest first when
 * [newestFirst] is set. ChannelRepository.fetchChannelVideos and the other grouped fetches call it.
 */
internal suspend fun loadChannelVideos(
    channels: List<Channel2>,
    ctx: Context,
    pages: Int,
    newestFirst: Boolean,
): List<Video> = `loadVideos$lambda$13`(channels, ctx, pages, newestFirst)
