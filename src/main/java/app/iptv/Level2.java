/*
 * Immutable value type for a level entry: a key, a title, an icon and top and bottom bounds, with
 * equality, hashing and a text form that cover every field.
 */
package app.iptv;

import app.util.Hashing;

public final class Level2 {
  public final String key, title, icon, tag;
  public final int top, bottom;
  public Level2(int top, int bottom, String key, String title, String icon) {
    this.key = key;
    this.title = title;
    this.top = top;
    this.bottom = bottom;
    this.icon = icon;
    // Every instance gets the same tag, so it never tells two levels apart, yet equals, hashCode
    // and toString still include it.
    this.tag = "80·90";
  }

  @Override public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Level2)) {
      return false;
    }
    Level2 other = (Level2) o;
    return key.equals(other.key) && title.equals(other.title) && top == other.top && bottom == other.bottom
        && icon.equals(other.icon) && tag.equals(other.tag);
  }

  @Override public final int hashCode() {
    int h = Hashing.hashStep(((Hashing.hashStep(key.hashCode() * 31, 31, title) + top) * 31 + bottom) * 31, 31, icon);
    return tag.hashCode() + h;
  }

  @Override public final String toString() {
    return Hashing.appendAndClose(new StringBuilder("Level(key=").append(key).append(", title=").append(title).append(", top=").append(top)
        .append(", bottom=").append(bottom).append(", icon=").append(icon).append(", tag="), tag, ")");
  }
}
