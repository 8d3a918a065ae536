/*
 * Fetches, caches and parses football score data shared app-wide through static fields. getScores
 * returns the cached LeaguesData while it is under 45 seconds old, otherwise runs ScoreLoader on
 * the IO dispatcher, which uses download for an extra JSON and the main JSON and hands the main
 * one to parseLeagues. parseLeagues merges each league from the main JSON with its zones and
 * scorers from the extra JSON, so extraJson must be loaded first for those to appear. The two
 * status sets group match status codes as live or finished.
 */
package app.iptv;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.HashSet;
import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.collections.EmptyList;
import app.util.Hashing;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.ranges.RangesKt;
import kotlin.coroutines.Continuation;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;

/** Scores de football : téléchargement, cache et analyse des ligues. */
public final class ScoreRepository {
    /**
     * Last parsed data and the clock time it was stored; getScores compares cacheTime against 45
     * seconds and ScoreLoader falls back to cache when a refresh fails. Both are plain statics
     * written without locking.
     */
    public static LeaguesData cache;
    public static long cacheTime;

    /**
     * Extra per-league data and the time it loaded; ScoreLoader reloads it at most every ten
     * minutes and parseLeagues reads it for each league.
     */
    public static JSONObject extraJson;
    public static long extraTime;
    /**
     * Status codes grouped as in progress, with those grouped as finished below; both sets are
     * fixed when the class loads.
     */
    public static final Set liveStatuses = SetsKt.setOf(new String[]{"1H", "HT", "2H", "ET", "BT", "P", "LIVE", "INT"});
    public static final Set finishedStatuses = SetsKt.setOf(new String[]{"FT", "AET", "PEN"});

    /**
     * Ids of the matches that have a replay (the keys of ReplayApi.cache), as of the last
     * mergeSchedule; ScoreCache.entries reads it. Replaced as a whole, never changed in place.
     */
    public static volatile Set entries = SetsKt.emptySet();

    /**
     * Merges the replay streams into the schedule: runs ReplayStreamLoader (the player API's
     * "Replay" VOD category, reused for five minutes unless force) and publishes the ids of the
     * matches that now have a replay in entries. Blocking: callers run it on Dispatchers.IO.
     */
    public static final void mergeSchedule(boolean force) {
        new ReplayStreamLoader(force, null).invokeSuspend(Unit.INSTANCE);
        entries = new HashSet(((Map) ReplayApi.cache).keySet());
    }

    /**
     * Returns the response body as text, or null when the request cannot be built or sent, the
     * status is not successful, the body is missing, or an exception occurs while reading or
     * closing.
     */
    public static final String download(String url) {
        String result = null;
        Response response;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            // The t value changes every 30 seconds, so fetches within one 30-second slot share a
            // URL and later ones get a new one; at 90000 ms the suffix is ?t=3.
            requestBuilder.url(url + "?t=" + (System.currentTimeMillis() / 30000));
            requestBuilder.header("User-Agent", "StreamApp/1.0 (Android)");
            response = IptvApi.client.newCall(requestBuilder.build()).execute();
        } catch (Exception e) {
            return null;
        }
        String body;
        try {
            // A non-success status yields null without reading the body, but the response is still
            // closed below.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                body = responseBody != null ? responseBody.string() : null;
            } else {
                body = null;
            }
        } catch (Throwable th) {
            // On a read failure the response and the error go to Utils.closeFinally; an Exception
            // then yields null, while an Error is rethrown to the caller.
            try {
                throw th;
            } catch (Throwable th2) {
                try {
                    CloseableKt.closeFinally(response, th);
                    throw th2;
                } catch (Exception e2) {
                    return null;
                }
            }
        }
        try {
            // result is set only after closing succeeds, so a close failure after a good read also
            // returns null.
            CloseableKt.closeFinally(response, null);
            result = body;
        } catch (Exception e3) {
        }
        return result;
    }

    /** Favoris enregistrés sous la clé « fav ». */
    public static final String getFavorites(Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        // Reads the fav key from its own preferences file in mode 0; a missing key gives the empty
        // string, and a stored null is turned into empty too.
        String string = context.getSharedPreferences("samiptv_score", 0).getString("fav", "");
        return string == null ? "" : string;
    }

    /** Équipe favorite (clé « fav ») : ScoreHomeActivity lit getFavorites sous ce nom. */
    public static final String getFavoriteTeam(Context context) {
        return getFavorites(context);
    }

    /** Renvoie le cache s'il a moins de 45 s, sauf rafraîchissement forcé. */
    public static final Object getScores(boolean force, Continuation continuation) {
        // force skips the age check; otherwise data 45000 ms old or older counts as stale. The
        // result is either the cached LeaguesData or what withContext returns, which may be the
        // suspension marker, so callers must treat it as a suspend result.
        if (force || cache == null || System.currentTimeMillis() - cacheTime >= 45000) {
            return BuildersKt.withContext(Dispatchers.getIO(), new ScoreLoader(2, null), continuation);
        }
        return cache;
    }

    /**
     * Builds LeaguesData from the main JSON, skipping league, match, group and scorer elements
     * that are not objects, and returns an empty list with an empty update text when the ligues
     * array is missing.
     */
    public static final LeaguesData parseLeagues(JSONObject json) {
        JSONObject extra = extraJson;
        // extraJson is read once into a local, so every league in one parse uses the same extra
        // data even if ScoreLoader replaces it meanwhile.
        JSONObject extraLeagues = extra != null ? extra.optJSONObject("ligues") : null;
        JSONArray leagueArray = json.optJSONArray("ligues");
        if (leagueArray == null) {
            return new LeaguesData("", EmptyList.INSTANCE);
        }
        IntRange leagueRange = RangesKt.until(0, leagueArray.length());
        ArrayList leagues = new ArrayList();
        Iterator leagueIterator = leagueRange.iterator();
        while (((IntProgressionIterator) leagueIterator).hasNext()) {
            JSONObject leagueJson = leagueArray.optJSONObject(((IntProgressionIterator) leagueIterator).nextInt());
            League league = null;
            if (leagueJson != null) {
                JSONArray matchArray = leagueJson.optJSONArray("matchs");
                IntRange matchRange = RangesKt.until(0, matchArray != null ? matchArray.length() : 0);
                ArrayList matches = new ArrayList();
                Iterator matchIterator = matchRange.iterator();
                while (((IntProgressionIterator) matchIterator).hasNext()) {
                    int matchIndex = ((IntProgressionIterator) matchIterator).nextInt();
                    // This check cannot fail: the loop body runs only when matchArray gave a
                    // non-zero length, which needs it to be non-null; the same holds for the
                    // group, row and scorer checks below.
                    Intrinsics.checkNotNull(matchArray);
                    JSONObject matchJson = matchArray.optJSONObject(matchIndex);
                    Match match = null;
                    if (matchJson != null) {
                        JSONObject channelJson = matchJson.optJSONObject("ch");
                        long id = matchJson.optLong("id");
                        // t holds seconds and is turned into milliseconds; a missing t gives 0.
                        long startTime = 1000L * matchJson.optLong("t");
                        String status = matchJson.optString("s");
                        Intrinsics.checkNotNullExpressionValue(status, "optString(...)");
                        // isNull is true for a missing key as well as a JSON null, so an absent
                        // mn, gh or ga becomes a null Integer rather than 0.
                        Integer minute = matchJson.isNull("mn") ? null : Integer.valueOf(matchJson.optInt("mn"));
                        String home = matchJson.optString("h");
                        String away = Hashing.optStringChecked(home, "optString(...)", matchJson, "a", "optString(...)");
                        String homeLogo = matchJson.optString("hl");
                        String awayLogo = Hashing.optStringChecked(homeLogo, "optString(...)", matchJson, "al", "optString(...)");
                        Integer homeGoals = matchJson.isNull("gh") ? null : Integer.valueOf(matchJson.optInt("gh"));
                        Integer awayGoals = matchJson.isNull("ga") ? null : Integer.valueOf(matchJson.optInt("ga"));
                        // A match without a ch object gets an empty channel name and category 0.
                        String channelName = channelJson != null ? channelJson.optString("name") : null;
                        if (channelName == null) {
                            channelName = "";
                        }
                        int channelCategory = channelJson != null ? channelJson.optInt("cat") : 0;
                        match = new Match(id, startTime, status, minute, home, away, homeLogo, awayLogo, homeGoals, awayGoals, channelName, channelCategory);
                    }
                    if (match != null) {
                        matches.add(match);
                    }
                }
                // Matches are ordered earliest first by start time through FieldComparator kind 4.
                List sortedMatches = CollectionsKt.sortedWith(matches, new FieldComparator(4));
                JSONArray groupArray = leagueJson.optJSONArray("classement");
                IntRange groupRange = RangesKt.until(0, groupArray != null ? groupArray.length() : 0);
                ArrayList allGroups = new ArrayList();
                Iterator groupIterator = groupRange.iterator();
                while (((IntProgressionIterator) groupIterator).hasNext()) {
                    int groupIndex = ((IntProgressionIterator) groupIterator).nextInt();
                    Intrinsics.checkNotNull(groupArray);
                    JSONObject groupJson = groupArray.optJSONObject(groupIndex);
                    Group group = null;
                    if (groupJson != null) {
                        JSONArray rowArray = groupJson.optJSONArray("rows");
                        String groupName = groupJson.optString("nom");
                        Intrinsics.checkNotNullExpressionValue(groupName, "optString(...)");
                        IntRange rowRange = RangesKt.until(0, rowArray != null ? rowArray.length() : 0);
                        ArrayList rows = new ArrayList(CollectionsKt.collectionSizeOrDefault(rowRange, 10));
                        Iterator rowIterator = rowRange.iterator();
                        while (((IntProgressionIterator) rowIterator).hasNext()) {
                            int rowIndex = ((IntProgressionIterator) rowIterator).nextInt();
                            Intrinsics.checkNotNull(rowArray);
                            JSONObject rowJson = rowArray.optJSONObject(rowIndex);
                            String team = rowJson.optString("n");
                            String logo = Hashing.optStringChecked(team, "optString(...)", rowJson, "lg", "optString(...)");
                            int played = rowJson.optInt("j");
                            int difference = rowJson.optInt("df");
                            int points = rowJson.optInt("p");
                            // Rank is the row's position plus one, so rows must arrive in table
                            // order; index 0 becomes rank 1.
                            rows.add(new Standing(rowIndex + 1, team, logo, played, difference, points));
                        }
                        group = new Group(groupName, rows);
                    }
                    if (group != null) {
                        allGroups.add(group);
                    }
                }
                // Seuls les classements non vides sont gardés.
                ArrayList groups = new ArrayList();
                for (Object item : allGroups) {
                    if (!((Group) item).rows.isEmpty()) {
                        groups.add(item);
                    }
                }
                int leagueId = leagueJson.optInt("id");
                // Extra data is looked up by the league id as a string key; with no extraJson or
                // no entry for that id, zones and scorers stay empty.
                JSONObject leagueExtra = extraLeagues != null ? extraLeagues.optJSONObject(String.valueOf(leagueId)) : null;
                HashMap zones = new HashMap();
                if (leagueExtra != null) {
                    JSONObject zoneJson = leagueExtra.optJSONObject("z");
                    if (zoneJson != null) {
                        Iterator<String> keys = zoneJson.keys();
                        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Every key of z is copied with its value as text through optString,
                            // so the map keeps whatever keys the extra JSON uses.
                            zones.put(key, zoneJson.optString(key));
                        }
                    }
                }
                JSONArray scorerArray = leagueExtra != null ? leagueExtra.optJSONArray("bt") : null;
                IntRange scorerRange = RangesKt.until(0, scorerArray != null ? scorerArray.length() : 0);
                ArrayList scorers = new ArrayList();
                Iterator scorerIterator = scorerRange.iterator();
                while (((IntProgressionIterator) scorerIterator).hasNext()) {
                    int scorerIndex = ((IntProgressionIterator) scorerIterator).nextInt();
                    Intrinsics.checkNotNull(scorerArray);
                    JSONObject scorerJson = scorerArray.optJSONObject(scorerIndex);
                    Scorer scorer = null;
                    if (scorerJson != null) {
                        String name = scorerJson.optString("n");
                        String team = Hashing.optStringChecked(name, "optString(...)", scorerJson, "t", "optString(...)");
                        String logo = scorerJson.optString("lg");
                        Intrinsics.checkNotNullExpressionValue(logo, "optString(...)");
                        int goals = scorerJson.optInt("g");
                        scorer = new Scorer(name, team, logo, goals);
                    }
                    if (scorer != null) {
                        scorers.add(scorer);
                    }
                }
                String leagueName = leagueJson.optString("n");
                Intrinsics.checkNotNullExpressionValue(leagueName, "optString(...)");
                // A league counts as a cup only when g is exactly "c"; any other value, or none,
                // means not a cup.
                boolean cup = Intrinsics.areEqual(leagueJson.optString("g"), "c");
                league = new League(leagueId, leagueName, cup, sortedMatches, groups, zones, scorers);
            }
            if (league != null) {
                leagues.add(league);
            }
        }
        // maj is kept as the update text, empty when missing.
        String updated = json.optString("maj");
        Intrinsics.checkNotNullExpressionValue(updated, "optString(...)");
        return new LeaguesData(updated, leagues);
    }
}
