/*
 * Runs one score refresh as a coroutine body, started by ScoreRepository.getScores on the IO
 * dispatcher. It first reloads the shared extra JSON when missing or stale, then downloads the
 * main data, parses it with parseLeagues, which reads that extra JSON, and stores the result and
 * its time in ScoreRepository's cache.
 */
package app.iptv;

import org.json.JSONObject;

import app.util.AppHelpers;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Télécharge les scores ; les données annexes sont rechargées au plus toutes les 10 min. */
public final class ScoreLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override // functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        ScoreLoader scoreLoader = (ScoreLoader) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        return scoreLoader.invokeSuspend(unit);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ScoreLoader(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        AppHelpers.throwOnFailure(value);
        long currentTimeMillis = System.currentTimeMillis();
        // 600000 ms is ten minutes; a failed download or bad JSON leaves the previous extra data
        // and its time in place, so the next run tries again.
        if (ScoreRepository.extraJson == null || currentTimeMillis - ScoreRepository.extraTime > 600000) {
            String extra = ScoreRepository.download("https://scores.example/score/extra.json");
            if (extra != null) {
                try {
                    ScoreRepository.extraJson = new JSONObject(extra);
                    ScoreRepository.extraTime = System.currentTimeMillis();
                } catch (Exception ignored) {
                }
            }
        }
        // The main data is fetched on every run, even when the extra data was just refreshed.
        String data = ScoreRepository.download("https://scores.example/score/data.json");
        // Any download or parse failure returns the last cached data, which is null if nothing has
        // loaded yet.
        if (data == null) {
            return ScoreRepository.cache;
        }
        try {
            LeaguesData leaguesData = ScoreRepository.parseLeagues(new JSONObject(data));
            ScoreRepository.cache = leaguesData;
            ScoreRepository.cacheTime = System.currentTimeMillis();
            return leaguesData;
        } catch (Exception ignored) {
            return ScoreRepository.cache;
        }
    }

    public ScoreLoader(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
