/*
 * Value holder for a list of items tagged with a type and a title, with equality and hashing over
 * all three fields.
 */
package app.iptv;

import app.util.Hashing;

import java.util.ArrayList;

public final class ContentBlock {
    public final ArrayList items;
    public final String title;
    public final String type;

    public ContentBlock(String type, String title, ArrayList items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentBlock)) {
            return false;
        }
        ContentBlock block = (ContentBlock) obj;
        if (!this.type.equals(block.type)) {
            return false;
        }
        if (!this.title.equals(block.title)) {
            return false;
        }
        if (this.items.equals(block.items)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // type.hashCode() times 31 is combined with title through Hashing.hashStep, and then the items'
        // hash is added, so equal blocks hash equally.
        int hash = Hashing.hashStep(this.type.hashCode() * 31, 31, this.title);
        return this.items.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // The text starts with "Block(" instead of the class name.
        return "Block(type=" + this.type + ", title=" + this.title + ", items=" + this.items + ")";
    }
}
