/*
 * Holds the fields of one event card, with equality, hashing and text form all covering the same
 * eight fields.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.util.Hashing;

public final class Event {
    public final String action;
    public final ArrayList blocks;
    public final List<Integer> colors;
    public final String eventId;
    public final String icon;
    public final String image;
    public final String name;
    public final String subtitle;

    public Event(String eventId, String name, String subtitle, String icon, List colors, String image, ArrayList blocks, String action) {
        // Only icon goes through the Intrinsics.checkNotNullParameter check before assignment.
        Intrinsics.checkNotNullParameter(icon, "icon");
        this.eventId = eventId;
        this.name = name;
        this.subtitle = subtitle;
        this.icon = icon;
        this.colors = colors;
        this.image = image;
        this.blocks = blocks;
        this.action = action;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Event)) {
            return false;
        }
        Event event = (Event) obj;
        // icon is compared through Intrinsics.areEqual, and every other field by calling equals on this
        // instance's value. Any difference makes the events unequal, including a different order
        // in the colors or blocks lists.
        return this.eventId.equals(event.eventId) && this.name.equals(event.name) && this.subtitle.equals(event.subtitle) && Intrinsics.areEqual(this.icon, event.icon) && this.colors.equals(event.colors) && this.image.equals(event.image) && this.blocks.equals(event.blocks) && this.action.equals(event.action);
    }

    public final int hashCode() {
        // Folds the fields in constructor order, starting with eventId and adding action last
        // without scaling. Each step multiplies by 31 through Hashing.hashStep.
        return this.action.hashCode() + ((this.blocks.hashCode() + Hashing.hashStep((this.colors.hashCode() + Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.eventId.hashCode() * 31, 31, this.name), 31, this.subtitle), 31, this.icon)) * 31, 31, this.image)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Event(id=");
        sb.append(this.eventId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", sub=");
        sb.append(this.subtitle);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", colors=");
        sb.append(this.colors);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(", blocks=");
        sb.append(this.blocks);
        sb.append(", action=");
        // The labels printed for eventId and subtitle are shortened to id and sub.
        return Hashing.appendAndClose(sb, this.action, ")");
    }
}
