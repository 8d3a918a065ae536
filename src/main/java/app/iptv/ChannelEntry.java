/*
 * Immutable channel record with type, id, title, image, url and EPG id. It has helpers to build a
 * lookup key, serialize to JSON and copy the entry with a new image. Equality covers all six
 * fields, and hashCode mixes them with factor 31.
 */
package app.iptv;

import app.util.Hashing;

import org.json.JSONObject;

public final class ChannelEntry {
    public final String epgId;
    public final String id;
    public final String image;
    public final String title;
    public final String type;
    public final String url;

    public ChannelEntry(String type, String id, String title, String image, String url, String epgId) {
        // type is the only argument that skips n2.g_2.e. hashCode still calls type.hashCode(), so
        // it needs a non-null type.
        n2.g_2.e(id, "id");
        n2.g_2.e(title, "title");
        n2.g_2.e(image, "image");
        n2.g_2.e(url, "url");
        n2.g_2.e(epgId, "epgId");
        this.type = type;
        this.id = id;
        this.title = title;
        this.image = image;
        this.url = url;
        this.epgId = epgId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelEntry)) {
            return false;
        }
        ChannelEntry channelEntry = (ChannelEntry) obj;
        if (!n2.g_2.a(this.type, channelEntry.type) || !n2.g_2.a(this.id, channelEntry.id) || !n2.g_2.a(this.title, channelEntry.title) || !n2.g_2.a(this.image, channelEntry.image) || !n2.g_2.a(this.url, channelEntry.url) || !n2.g_2.a(this.epgId, channelEntry.epgId)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.epgId.hashCode() + Hashing.g(Hashing.g(Hashing.g(Hashing.g(this.type.hashCode() * 31, 31, this.id), 31, this.title), 31, this.image), 31, this.url);
    }

    public final String key() {
        // Joins type and id with a colon, so type live and id 42 give live:42. Two entries with
        // the same key can still differ in title or url, and so not be equal.
        return this.type + ":" + this.id;
    }

    public final JSONObject toJson() {
        try {
            // epgId is written under the name epg, so code that reads this JSON must use that
            // name.
            JSONObject json = new JSONObject().put("type", this.type).put("id", this.id).put("title", this.title).put("image", this.image).put("url", this.url).put("epg", this.epgId);
            n2.g_2.d(json, "put(...)");
            return json;
        } catch (Throwable th) {
            // JSONObject.put declares the checked JSONException. rethrow passes any throwable on
            // unchanged, so toJson needs no throws clause.
            throw rethrow(th);
        }
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Entry(type=");
        sb.append(this.type);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", epgId=");
        return Hashing.n(sb, this.epgId, ")");
    }

    /**
     * Copies every field except image, which becomes newImage, and leaves the given entry
     * unchanged. Each value goes through n2.g_2.e again before the constructor checks it once
     * more.
     */
    public static ChannelEntry withImage(ChannelEntry channelEntry, String newImage) {
        String type = channelEntry.type;
        n2.g_2.e(type, "type");
        String id = channelEntry.id;
        n2.g_2.e(id, "id");
        String title = channelEntry.title;
        n2.g_2.e(title, "title");
        n2.g_2.e(newImage, "image");
        String url = channelEntry.url;
        n2.g_2.e(url, "url");
        String epgId = channelEntry.epgId;
        n2.g_2.e(epgId, "epgId");
        return new ChannelEntry(type, id, title, newImage, url, epgId);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
