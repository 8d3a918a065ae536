/*
 * Value type for a feed: title, image, description and an ordered episode list, compared and
 * hashed over all four.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import app.util.Hashing;

public final class Feed {
    public final ArrayList episodes;
    public final String image, title, description;

    public Feed(String title, String image, String desc, ArrayList episodes) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(image, "image");
        this.title = title;
        this.image = image;
        this.description = desc;
        this.episodes = episodes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Feed)) {
            return false;
        }
        Feed other = (Feed) o;
        // title and image go through Intrinsics.areEqual, while description and episodes are compared with
        // their own equals.
        return Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(image, other.image)
                && description.equals(other.description) && episodes.equals(other.episodes);
    }

    @Override
    public final int hashCode() {
        int h = Hashing.hashStep(Hashing.hashStep(title.hashCode() * 31, 31, image), 31, description);
        // The episode list's hash is added last without a factor 31, after title, image and
        // description are folded through Hashing.hashStep.
        return episodes.hashCode() + h;
    }

    @Override
    public final String toString() {
        return "Feed(title=" + title + ", image=" + image + ", description=" + description + ", episodes=" + episodes + ")";
    }
}
