/*
 * Immutable channel record with type, id, title, image, url and EPG id. It has helpers to build a
 * lookup key, serialize to JSON and copy the entry with a new image. Equality covers all six
 * fields, and hashCode mixes them with factor 31.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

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
        // type is the only argument that skips Intrinsics.checkNotNullParameter. hashCode still calls type.hashCode(), so
        // it needs a non-null type.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(epgId, "epgId");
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
        if (!Intrinsics.areEqual(this.type, channelEntry.type) || !Intrinsics.areEqual(this.id, channelEntry.id) || !Intrinsics.areEqual(this.title, channelEntry.title) || !Intrinsics.areEqual(this.image, channelEntry.image) || !Intrinsics.areEqual(this.url, channelEntry.url) || !Intrinsics.areEqual(this.epgId, channelEntry.epgId)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.epgId.hashCode() + Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.type.hashCode() * 31, 31, this.id), 31, this.title), 31, this.image), 31, this.url);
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
            Intrinsics.checkNotNullExpressionValue(json, "put(...)");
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
        return Hashing.appendAndClose(sb, this.epgId, ")");
    }

    /**
     * Copies every field except image, which becomes newImage, and leaves the given entry
     * unchanged. Each value goes through Intrinsics.checkNotNullParameter again before the constructor checks it once
     * more.
     */
    public static ChannelEntry withImage(ChannelEntry channelEntry, String newImage) {
        String type = channelEntry.type;
        Intrinsics.checkNotNullParameter(type, "type");
        String id = channelEntry.id;
        Intrinsics.checkNotNullParameter(id, "id");
        String title = channelEntry.title;
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(newImage, "image");
        String url = channelEntry.url;
        Intrinsics.checkNotNullParameter(url, "url");
        String epgId = channelEntry.epgId;
        Intrinsics.checkNotNullParameter(epgId, "epgId");
        return new ChannelEntry(type, id, title, newImage, url, epgId);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
