/*
 * Value type holding frName, arName, the ints top and bottom, and a list of Level3 entries.
 * equals, hashCode and toString all cover these same five fields.
 */
package app.iptv;

import app.util.Hashing;

import java.util.List;

public final class Cycle {
    public final String frName;
    public final String arName;
    public final int top;
    public final int bottom;
    public final List<Level3> levels;

    public Cycle(String frName, String arName, int top, int bottom, List<Level3> levels) {
        this.frName = frName;
        this.arName = arName;
        this.top = top;
        this.bottom = bottom;
        this.levels = levels;
    }

	public final String toString() { 
		return "Cycle(fr=" + this.frName + ", ar=" + this.arName + ", top=" + top + ", bottom=" + bottom + ", levels=" + levels + ")";
 	}

	public final int hashCode() {
		// Combines frName and arName through Hashing.hashStep, then mixes in top, bottom and the levels
		// hash, each step multiplying by 31. frName, arName and levels are dereferenced here and
		// in equals, so they must be non-null.
		return ((Hashing.hashStep(frName.hashCode() * 31, 31, arName) + top) * 31 + bottom) * 31 + levels.hashCode();
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof Cycle) {
			Cycle cycle = (Cycle)obj;
			if (!frName.equals(cycle.frName)) {
				return false;
			} else if (!arName.equals(cycle.arName)) {
				return false;
			} else if (top != cycle.top) {
				return false;
			} else if (bottom != cycle.bottom) {
				return false;
			} else if (!levels.equals(cycle.levels)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
