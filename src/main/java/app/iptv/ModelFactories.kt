/*
 * Kotlin-side forms of the Java value classes Channel2, Catalog and Video. They are Java renderings
 * of Kotlin data classes (toString still prints "Channel(", "Catalog(", "Video(id="), and the
 * Kotlin code builds them with named and default arguments and reads them by their data-class
 * names, which a Java class cannot offer. These top-level functions and extensions supply that
 * form, so the Kotlin callers stay as written.
 *
 * Each factory is named after its class and takes the defaults of the class's mask constructor.
 * Its parameter types come in a different order from the Java constructor's, so the two never
 * clash: a named call reaches the factory, and a full positional call in the constructor's order
 * (ChannelRepository.KIDS_SONGS, the many Video(...) rows) still reaches the Java constructor.
 */
package app.iptv

/**
 * Channel2 with named arguments. Only name and section are required, as in the mask constructor:
 * id, handle, kind, img and url default to "", cat to 0, liveUrl to false and videos to null.
 */
fun Channel2(
    name: String,
    id: String = "",
    handle: String = "",
    section: String,
    kind: String = "",
    img: String = "",
    url: String = "",
    cat: Int = 0,
    liveUrl: Boolean = false,
    videos: List<Video>? = null,
): Channel2 = Channel2(name, id, handle, section, videos, kind, img, url, cat, liveUrl)

/** The data-class copy, e.g. copy(videos = null) in ChannelRepository.loadCatalog. */
fun Channel2.copy(
    name: String = this.name,
    id: String = this.id,
    handle: String = this.handle,
    section: String = this.section,
    videos: List<Video>? = this.videos,
    kind: String = this.kind,
    img: String = this.img,
    url: String = this.url,
    cat: Int = this.cat,
    liveUrl: Boolean = this.liveUrl,
): Channel2 = Channel2(name, id, handle, section, videos, kind, img, url, cat, liveUrl)

/**
 * Catalog with named arguments and the mask constructor's defaults: sortByDate true, flat and queue
 * false, level null. The Kotlin callers call flat "compact" (one flat sidebar list) and queue
 * "sequential" (the videos play one after another as a queue): KIDS_SONGS passes flat and queue
 * positionally where MUSIQUE names compact and sequential. The order after builtIn is the mask
 * constructor's (flat, level, queue), which EmissionsActivity's academy/jil catalogs pass
 * positionally; sortByDate comes last.
 */
fun Catalog(
    key: String,
    remoteUrl: String,
    feedUrl: String?,
    builtIn: List<Channel2>,
    compact: Boolean = false,
    level: String? = null,
    sequential: Boolean = false,
    sortByDate: Boolean = true,
): Catalog = Catalog(key, remoteUrl, feedUrl, builtIn, sortByDate, compact, level, sequential)

/** Data-class names of Catalog's key, remoteUrl and builtIn, as ChannelRepository reads them. */
val Catalog.id: String get() = key
val Catalog.url: String get() = remoteUrl
@Suppress("UNCHECKED_CAST")
val Catalog.defaultChannels: List<Channel2> get() = builtIn as List<Channel2>

/**
 * Video with named arguments (names of the Java constructor). Only id, title and channel are
 * required; the rest default to ""/0/false, the values every caller passes for a plain YouTube
 * video.
 */
fun Video(
    id: String,
    title: String,
    channel: String,
    kind: String = "",
    image: String = "",
    url: String = "",
    publishedAt: Long = 0L,
    category: Int = 0,
    liveUrl: Boolean = false,
): Video = Video(id, title, channel, publishedAt, kind, image, url, category, liveUrl)

/**
 * The date a video sorts by when the newest come first (FlattenParallelCoroutine): its
 * publication time.
 */
val Video.addedAt: Long get() = publishedAt

/** The data-class name of videoId (AppUtils.playVideos, EmissionsActivity.onVideoClick). */
val Video.id: String get() = videoId

/** Instance form of the static Video.withChannel. */
fun Video.withChannel(channel: String): Video = Video.withChannel(this, channel)
