/*
 * Immutable value made of a key and three ints, with value equality over all four fields.
 */
package app.iptv;

public final class ThemeStyle {
    public final int bg;
    public final int cardId;
    public final String key;
    public final int title;

    public ThemeStyle(String key, int cardId, int bg, int title) {
        this.key = key;
        this.cardId = cardId;
        this.bg = bg;
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeStyle)) {
            return false;
        }
        ThemeStyle themeStyle = (ThemeStyle) other;
        // key is dereferenced here and in hashCode without a null check, so it must never be null.
        if (!this.key.equals(themeStyle.key) || this.cardId != themeStyle.cardId || this.bg != themeStyle.bg || this.title != themeStyle.title) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.key.hashCode();
        // Uses the usual 31-multiplier chain. For a key hash of 1 with cardId 2, bg 3 and title 4:
        // ((1·31+2)·31+3)·31+4 = 31810.
        return (((((hashCode * 31) + this.cardId) * 31) + this.bg) * 31) + this.title;
    }

    @Override
    public final String toString() {
        return "Theme(key=" + this.key + ", cardId=" + this.cardId + ", bg=" + this.bg + ", title=" + this.title + ")";
    }
}
