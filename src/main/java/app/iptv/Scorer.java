/*
 * Immutable goal-scorer entry: player name, team, logo and goal count, with value equality.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class Scorer {
	public final int goals;
	public final String team;

	public Scorer(String name, String team, String logo, int goals) {
		this.name = name;
		this.team = team;
		this.logo = logo;
		this.goals = goals;
	}

	public final String toString() {
		return "Scorer(name=" + name + ", team=" + team + ", logo=" + logo + ", goals=" + goals + ')';
	}
	public final String name;
	/**
	 * name, team and logo must be non-null for hashing.
	 */
	public final int hashCode() {
		int result = name.hashCode();
		result = 31 * result + team.hashCode();
		result = 31 * result + logo.hashCode();
		result = 31 * result + goals;
		return result;
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Scorer)) {
			return false;
		}
		Scorer other = (Scorer) obj;
		// The same four fields are compared as are hashed.
		if (!Intrinsics.areEqual(name, other.name)) return false;
		if (!Intrinsics.areEqual(team, other.team)) return false;
		if (!Intrinsics.areEqual(logo, other.logo)) return false;
		return goals == other.goals;
	}
	public final String logo;
}
