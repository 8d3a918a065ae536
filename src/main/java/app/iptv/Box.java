/*
 * Immutable float rectangle given by its origin x, y and its size w, h, compared and hashed on
 * those four values.
 */
package app.iptv;

public final class Box {
    public final float h;
    public final float w;

    public final float x;

    public final float y;

    /**
     * The arguments come in the order x, y, w, h, which differs from the field declaration order
     * h, w, x, y; callers must pass the position first.
     */
    public Box(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Box)) {
            return false;
        }
        Box box = (Box) obj;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f. This
        // matches the floatToIntBits values used in hashCode.
        if (Float.compare(this.x, box.x) != 0 || Float.compare(this.y, box.y) != 0 || Float.compare(this.w, box.w) != 0 || Float.compare(this.h, box.h) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Float.floatToIntBits(this.h) + ((Float.floatToIntBits(this.w) + ((Float.floatToIntBits(this.y) + (Float.floatToIntBits(this.x) * 31)) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Box(x=");
        sb.append(this.x);
        sb.append(", y=");
        sb.append(this.y);
        sb.append(", w=");
        sb.append(this.w);
        sb.append(", h=");
        sb.append(this.h);
        sb.append(")");
        return sb.toString();
    }
}
