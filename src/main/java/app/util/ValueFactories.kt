/*
 * Named-argument forms of the Java value classes that IptvApi builds from the service's JSON
 * (ParrainInfo, RegisterResult, LoginLinks, Category, ChannelEntry, Episode, VodInfo). They are
 * Java renderings of Kotlin data classes, and IptvApi.kt builds them with the data classes'
 * parameter names, which a Java constructor does not offer. IptvApi.kt imports these functions
 * explicitly: an explicit import wins over the same-package constructor, so its named calls reach
 * them, and every other caller still reaches the Java constructor. Each one passes its arguments
 * to the constructor in the constructor's order.
 */
package app.util

import app.iptv.Category
import app.iptv.ChannelEntry
import app.iptv.Episode
import app.iptv.LoginLinks
import app.iptv.ParrainInfo
import app.iptv.RegisterResult
import app.iptv.VodInfo

/** Referral details; `short` is the code shown and shared (the Java field shortName). */
fun ParrainInfo(eligible: Boolean, short: String, count: Int, months: Int, expire: String): ParrainInfo =
    app.iptv.ParrainInfo(eligible, short, count, months, expire)

/** The registration's reply: credentials, login link, message, product and validity (seconds). */
fun RegisterResult(
    success: Boolean, user: String, pass: String, token: String, loginLink: String,
    msg: String, product: String, start: Long, expire: Long
): RegisterResult = app.iptv.RegisterResult(success, user, pass, token, loginLink, msg, product, start, expire)

/** The login's reply: the token and the nine catalogue links. */
fun LoginLinks(
    token: String, catLink: String, channelsLink: String, epgLink: String, catVodLink: String,
    vodsLink: String, vodInfoLink: String, catSeriesLink: String, seriesLink: String, serieInfoLink: String
): LoginLinks = app.iptv.LoginLinks(
    token, catLink, channelsLink, epgLink, catVodLink, vodsLink, vodInfoLink, catSeriesLink, seriesLink, serieInfoLink
)

/** A category: catId is the Java field id. */
fun Category(catId: String, name: String): Category = app.iptv.Category(catId, name)

/** A catalogue entry: name and img are the Java fields title and image. */
fun ChannelEntry(type: String, id: String, name: String, img: String, url: String, epgId: String): ChannelEntry =
    app.iptv.ChannelEntry(type, id, name, img, url, epgId)

/** An episode: thumbnail is the Java field image. */
fun Episode(season: Int, number: Int, title: String, url: String, thumbnail: String): Episode =
    app.iptv.Episode(season, number, title, url, thumbnail)

/** VOD details: img is the Java field image. */
fun VodInfo(
    director: String, plot: String, cast: String, rating: String, releaseDate: String,
    img: String, genre: String, duration: String
): VodInfo = app.iptv.VodInfo(director, plot, cast, rating, releaseDate, img, genre, duration)

/**
 * An event block from a List (AppUtils.loadEvents builds the items with map/filter); the Java
 * constructor takes an ArrayList. AppUtils.kt imports this explicitly.
 */
fun ContentBlock(type: String, title: String, items: List<app.iptv.MatchItem>): app.iptv.ContentBlock =
    app.iptv.ContentBlock(type, title, ArrayList(items))

/** An event from a List of blocks (see ContentBlock above); the Java constructor takes an ArrayList. */
fun Event(
    eventId: String, name: String, subtitle: String, icon: String, colors: List<Int>, image: String,
    blocks: List<app.iptv.ContentBlock>, action: String
): app.iptv.Event = app.iptv.Event(eventId, name, subtitle, icon, colors, image, ArrayList(blocks), action)
