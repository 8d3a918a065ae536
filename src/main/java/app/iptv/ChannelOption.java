/*
 * Links a display label and subtitle to the ChannelEntry they describe, with equality over all
 * three.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelOption {
    public final ChannelEntry entry;
    public final String label;
    public final String subtitle;

    public ChannelOption(String label, String sub, ChannelEntry entry) {
        this.label = label;
        this.subtitle = sub;
        this.entry = entry;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChannelOption)) {
            return false;
        }
        ChannelOption channelOption = (ChannelOption) other;
        return Intrinsics.areEqual(this.label, channelOption.label) && Intrinsics.areEqual(this.subtitle, channelOption.subtitle) && Intrinsics.areEqual(this.entry, channelOption.entry);
    }

    @Override
    public final int hashCode() {
        // hashCode is called on all three fields, so none may be null when the option is hashed.
        // The fold is (label·31 + subtitle)·31 + entry.
        return this.entry.hashCode() + (this.label.hashCode() * 31 + this.subtitle.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "Option(label=" + this.label + ", sub=" + this.subtitle + ", entry=" + this.entry + ")";
    }
}
