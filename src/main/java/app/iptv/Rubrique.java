/*
 * Value type for a rubrique: identity and display fields, a colour, new and kids-hidden flags, a
 * set of codes and an ordered list of Blocks. allStreams gathers streams from every block, while
 * equals, hashCode and toString cover all ten fields.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.Set;

import app.util.Hashing;
import kotlin.collections.CollectionsKt;

public final class Rubrique {
    public final ArrayList blocks;
    public final Set codes;
    public final int color;
    public final String group, id, image, title, shortTitle;
    public final boolean isNew, kidsHidden;

    public Rubrique(String id, String title, String shortTitle, String group, String image,
             int color, boolean isNew, boolean kidsHidden, Set codes, ArrayList blocks) {
        this.id = id;
        this.title = title;
        this.shortTitle = shortTitle;
        this.group = group;
        this.image = image;
        this.color = color;
        this.isNew = isNew;
        this.kidsHidden = kidsHidden;
        this.codes = codes;
        this.blocks = blocks;
    }

    public final ArrayList<Stream> allStreams() {
        // A fresh list is built on every call, so adding to or removing from it leaves the blocks'
        // own lists alone; each block's streams go to CollectionsKt.addAll in block order.
        ArrayList list = new ArrayList();
        for (Block block : (ArrayList<Block>) blocks) {
            CollectionsKt.addAll(list, (Iterable) block.streams);
        }
        return list;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Rubrique)) {
            return false;
        }
        Rubrique other = (Rubrique) o;
        return id.equals(other.id) && title.equals(other.title) && shortTitle.equals(other.shortTitle)
                && group.equals(other.group) && image.equals(other.image) && color == other.color
                && isNew == other.isNew && kidsHidden == other.kidsHidden && codes.equals(other.codes)
                && blocks.equals(other.blocks);
    }

    @Override
    public final int hashCode() {
        // Fields fold in declaration order with factor 31; the two flags add 1231 for true and
        // 1237 for false, so flipping isNew or kidsHidden changes the hash.
        int h = (((Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(id.hashCode() * 31, 31, title), 31, shortTitle), 31, group), 31, image) + color) * 31
                + (isNew ? 1231 : 1237)) * 31 + (kidsHidden ? 1231 : 1237)) * 31;
        int h2 = (codes.hashCode() + h) * 31;
        return blocks.hashCode() + h2;
    }

    @Override
    public final String toString() {
        // The text form labels shortTitle as "short".
        return "Rubrique(id=" + id + ", title=" + title + ", short=" + shortTitle + ", group=" + group + ", image=" + image + ", color=" + color
                + ", isNew=" + isNew + ", kidsHidden=" + kidsHidden + ", codes=" + codes + ", blocks=" + blocks + ")";
    }
}
