/*
 * The failure of an update download (ApkDownloadTask): a refused HTTP answer, an empty body, a
 * file over the 150 MB limit or a SHA-256 fingerprint that does not match. The message is what
 * UpdateInstallTask shows in its "update failed" text.
 */
package app.iptv

import java.io.IOException

class UpdateException(
    message: String,
    /**
     * 0 when the downloaded file itself is at fault (empty, too big, wrong fingerprint); -1 when
     * the server refused the request (the message then carries the HTTP status).
     */
    @JvmField val reason: Int
) : IOException(message) {
    constructor(message: String) : this(message, -1)
}
