/*
 * Turns one Channel source into a list of Video items. The branches are tested in order, so a
 * non-empty kind wins over a supplied video list, and only a source with neither reaches the
 * network.
 */
package app.iptv

import android.content.Context

/** Charge les vidéos d'une source : un élément unique si son type est fixé,
     * sinon sa liste déjà fournie, sinon les vidéos YouTube de la chaîne.
     * En cas d'erreur YouTube : liste vide, et le premier message d'erreur est conservé.
     */
internal suspend fun loadMovieList(
    channel: Channel2,
    ctx: Context,
    idx: Int,
):List<Video> = when {
        // A typed source yields exactly one Video with zero duration, and a blank id falls back to
        // the url. Movie and series kinds get their own labels. Any other kind gets the live label
        // when it is "live" or liveUrl is set, and the video label otherwise.
        channel.kind.isNotEmpty() -> listOf(
            // source typée : un seul élément
            Video(
                id = channel.id.ifBlank { channel.url },
                title = channel.name,
                channel = when (channel.kind) {
                    "movie" -> "\ud83c\udfac \u0641\u064a\u0644\u0645"
                    "series" -> "\ud83c\udf9e \u0645\u0633\u0644\u0633\u0644"
                    else -> if (channel.kind != "live" && !channel.liveUrl) {
                        "\u25b6 \u0641\u064a\u062f\u064a\u0648"
                    } else "\ud83d\udd34 \u0645\u0628\u0627\u0634\u0631 24/24"
                },
                publishedAt = 0,
                kind = channel.kind,
                image = channel.img,
                url = channel.url,
                category = channel.cat,
                liveUrl = channel.liveUrl,
            )
        )
        channel.videos != null -> channel.videos  // liste déjà fournie
        else -> try {
            // id de chaîne absent : résolution depuis le handle
            val id = if (channel.id.isBlank()) {
                ChannelRepository.resolveChannelId(ctx, channel.handle)
            } else channel.id
            // Each loaded video takes the source's name as its channel, and keeps its own channel
            // when that name is blank.
            ChannelRepository.loadVideos(ctx, id, idx)
                .map { it.withChannel(channel.name.ifBlank { it.channel }) }
        } catch (e: Exception) {
            // seul le premier message d'erreur est conservé
            if (ChannelRepository.activeFeedId == null) {
                ChannelRepository.activeFeedId = (
                    if ("".isBlank()) "Vid\u00e9os YouTube indisponibles pour le moment : " else "YouTube : "
                ) + e.message
            }
            // An empty result lets a caller that flattens several sources keep the other sources'
            // videos.
            emptyList()
        }
    }
