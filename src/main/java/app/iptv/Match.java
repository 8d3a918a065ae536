/*
 * Immutable record of one football match: ids, kick-off time, status, teams, logos, optional
 * minute and scores, and the broadcasting channel. Equality and hashing cover all twelve fields,
 * and the live and finished checks compare status against status sets held by ScoreRepository.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class Match {
	public final String away;
	public final String awayLogo;
	public final Integer awayGoals;
	public final String channelName;
	public final long matchId;
	public final long startTime;
	public final String home;
	public final String homeLogo;
	public final Integer homeGoals;

	public final int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, the same way
		// Long.hashCode does.
		int result = (int) (matchId ^ (matchId >>> 32));
		result = 31 * result + (int) (startTime ^ (startTime >>> 32));
		result = 31 * result + status.hashCode();
		// minute, homeGoals and awayGoals may be null and then hash as 0. The other reference
		// fields must be non-null here.
		result = 31 * result + (minute != null ? minute.hashCode() : 0);
		result = 31 * result + home.hashCode();
		result = 31 * result + away.hashCode();
		result = 31 * result + homeLogo.hashCode();
		result = 31 * result + awayLogo.hashCode();
		result = 31 * result + (homeGoals != null ? homeGoals.hashCode() : 0);
		result = 31 * result + (awayGoals != null ? awayGoals.hashCode() : 0);
		result = 31 * result + channelName.hashCode();
		result = 31 * result + channelCat;
		return result;
	}

	public final String toString() {
		// The labels gh, ga, chName and chCat stand for the goal and channel fields.
		return "Match(id=" + matchId + ", time=" + startTime + ", status=" + status + ", minute=" + minute + ", home=" + home + ", away=" + away + ", homeLogo=" + homeLogo + ", awayLogo=" + awayLogo + ", gh=" + homeGoals + ", ga=" + awayGoals + ", chName=" + channelName + ", chCat=" + channelCat + ')';
	}
	public final String status;
	public final boolean isFinished() {
		// A status found in neither ScoreRepository set is neither finished nor live.
		return ScoreRepository.finishedStatuses.contains(status);
	}
	/**
	 * Exact, case-sensitive comparison against the home and away names.
	 */
	public final boolean involvesTeam(String team) {
		return home.equals(team) || away.equals(team);
	}
	public final boolean isLive() {
		return ScoreRepository.liveStatuses.contains(status);
	}
	public final Integer minute;
	public final int channelCat;
	/**
	 * Sort key of the Match Center lists (FieldComparator kinds 6 to 9 compare LeagueKey entries
	 * by it): the kick-off time, so live and upcoming matches run earliest first and finished
	 * matches and replays latest first.
	 */
	public final Long sortKey;

	public Match(long matchId, long startTime, String status, Integer minute, String home, String away, String homeLogo, String awayLogo, Integer homeGoals, Integer awayGoals, String channelName, int channelCat) {
		this.matchId = matchId;
	this.startTime = startTime;
	this.status = status;
	this.minute = minute;
	this.home = home;
	this.away = away;
	this.homeLogo = homeLogo;
	this.awayLogo = awayLogo;
	this.homeGoals = homeGoals;
	this.awayGoals = awayGoals;
	this.channelName = channelName;
	this.sortKey = Long.valueOf(startTime);
	this.channelCat = channelCat;}
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Match)) {
			return false;
		}
		Match other = (Match) obj;
		if (matchId != other.matchId) return false;
		if (startTime != other.startTime) return false;
		if (!Intrinsics.areEqual(status, other.status)) return false;
		if (!Intrinsics.areEqual(minute, other.minute)) return false;
		if (!Intrinsics.areEqual(home, other.home)) return false;
		if (!Intrinsics.areEqual(away, other.away)) return false;
		if (!Intrinsics.areEqual(homeLogo, other.homeLogo)) return false;
		if (!Intrinsics.areEqual(awayLogo, other.awayLogo)) return false;
		if (!Intrinsics.areEqual(homeGoals, other.homeGoals)) return false;
		if (!Intrinsics.areEqual(awayGoals, other.awayGoals)) return false;
		if (!Intrinsics.areEqual(channelName, other.channelName)) return false;
		return channelCat == other.channelCat;
	}
}
