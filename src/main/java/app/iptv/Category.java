/*
 * Value type for a category identified by id and name; equality, hash and text form use both
 * fields.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class Category {
    public final String id;
    public final String name;

    public Category(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Category)) {
            return false;
        }
        Category category = (Category) obj;
        if (Intrinsics.areEqual(this.id, category.id) && Intrinsics.areEqual(this.name, category.name)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Id weighs first: id "1" (49) with name "x" (120) gives 49*31+120 = 1639.
        return this.name.hashCode() + (this.id.hashCode() * 31);
    }

    public final String toString() {
        String categoryId = this.id;
        return "Category(id=" + categoryId + ", name=" + this.name + ")";
    }
}
