/*
 * Immutable row of a league table: position, team name and logo, matches played, goal difference
 * and points, with value equality.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class Standing {
	public final int position;
	public final String name;
	public final int played;
	public final String logo;
	public final int points;
	public final int goalDifference;


	/**
	 * Fields are hashed in a different order from the constructor, but over the same six fields
	 * that equals compares, so equal rows always hash alike.
	 */
	public final int hashCode() {
		int result = position;
		result = 31 * result + name.hashCode();
		result = 31 * result + logo.hashCode();
		result = 31 * result + played;
		result = 31 * result + goalDifference;
		result = 31 * result + points;
		return result;
	}

	public final String toString() {
		// The labels pos and diff stand for position and goalDifference.
		return "Row(pos=" + position + ", name=" + name + ", logo=" + logo + ", played=" + played + ", diff=" + goalDifference + ", pts=" + points + ')';
	}

	public Standing(int position, String name, String logo, int played, int goalDifference, int points) {
		this.position = position;
		this.name = name;
		this.logo = logo;
		this.played = played;
		this.goalDifference = goalDifference;
		this.points = points;
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Standing)) {
			return false;
		}
		Standing other = (Standing) obj;
		if (position != other.position) return false;
		if (!Intrinsics.areEqual(name, other.name)) return false;
		if (!Intrinsics.areEqual(logo, other.logo)) return false;
		if (played != other.played) return false;
		if (goalDifference != other.goalDifference) return false;
		return points == other.points;
	}
}
