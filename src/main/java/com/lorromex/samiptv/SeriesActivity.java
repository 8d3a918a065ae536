/*
 * Shows one series: title, thumbnail, a favorites button, a strip of season tabs and the episode
 * list of the selected season. onLaunch reads the series entry from the "entry" JSON extra, builds
 * the views and starts SeriesLoadCoroutine, which receives the tab strip, the adapter and two
 * shared list holders. showSeason narrows allEpisodes to one season and stores the result in
 * seasonEpisodes. showEpisodeChooser later reads that list to start playback, so the season on
 * screen decides what is played. episodeTitle gives the list and the player the same episode
 * labels.
 */
package com.lorromex.samiptv;

import app.iptv.ActionClickListener3;
import app.iptv.AppUtils;
import app.iptv.ChannelEntry;
import app.iptv.Episode;
import app.iptv.GatedActivity;
import app.iptv.LoadingHandler;
import app.iptv.MultiTypeAdapter;
import app.iptv.SeriesLoadCoroutineKt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.util.Hashing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;

import kotlin.text.StringsKt;

import app.util.Utils;

/**
 * Page détaillée d'une série — bande de saisons + liste d'épisodes.
 */
public final class SeriesActivity extends GatedActivity {

    @Override
    public final void onLaunch(Bundle savedInstanceState) {
        // The JSONObject constructor throws a checked JSONException; the catch passes any
        // throwable to sneakyThrow, which rethrows it unchanged.
        try {
            setContentView(R.layout.activity_series);
            if (getIntent().getBooleanExtra("kids", false)) {
                Utils.setHeaderImage(this, R.drawable.bg_kids, 90);
            } else {
                Utils.setHeaderImage(this, R.drawable.bg_series, 170);
            }
            // L'entrée arrive en JSON dans l'intent
            String entryJson = getIntent().getStringExtra("entry");
            // A missing extra becomes "{}", so every optString below returns an empty string and
            // the page opens with an empty entry instead of failing.
            JSONObject object = new JSONObject(entryJson == null ? "{}" : entryJson);
            String type = object.optString("type");
            String id = object.optString("id");
            String title = object.optString("title");
            String image = object.optString("image");
            String url = object.optString("url");
            ChannelEntry entry = new ChannelEntry(type, id, title, image, url, object.optString("epg"));

            ((TextView) findViewById(R.id.series_title)).setText(title);
            ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(StringsKt.isBlank(image) ? null : image)
                    .fitCenter()).placeholder(R.drawable.sam_logo))
                    .into((ImageView) findViewById(R.id.thumb));

            Button fav = (Button) findViewById(R.id.btnFav);
            // The label is chosen once from the current favorite state, and the button itself is
            // passed to ActionClickListener3.
            fav.setText(prefs().isFavorite(entry) ? R.string.menu_favorites_remove : R.string.menu_favorites_add);
            fav.setOnClickListener(new ActionClickListener3(this, entry, fav, 7));

            android.widget.ProgressBar loader = (android.widget.ProgressBar) findViewById(R.id.progress);
            TextView empty = (TextView) findViewById(R.id.status);

            // Épisodes de la saison affichée et liste complète des épisodes
            final Ref.ObjectRef seasonEpisodes = new Ref.ObjectRef();
            // Both holders start as empty lists and are shared by reference with LoadingHandler
            // and SeriesLoadCoroutine, so a list one of them stores in value is seen by the
            // others.
            seasonEpisodes.element = EmptyList.INSTANCE;
            final Ref.ObjectRef allEpisodes = new Ref.ObjectRef();
            allEpisodes.element = EmptyList.INSTANCE;

            final Ref.BooleanRef settings = new Ref.BooleanRef();

            final MultiTypeAdapter episodeAdapter =
                    new MultiTypeAdapter(new LoadingHandler(allEpisodes, seasonEpisodes, this, entry, settings, 1));

            RecyclerView episodeList = (RecyclerView) findViewById(R.id.episodes);
            episodeList.setLayoutManager(new LinearLayoutManager(this));
            episodeList.setAdapter(episodeAdapter);

            final LinearLayout tabsStrip = (LinearLayout) findViewById(R.id.seasons);

            loader.setVisibility(View.VISIBLE);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, cont) -> SeriesLoadCoroutineKt.SeriesLoadCoroutine(
                            entry, seasonEpisodes, settings,
                            empty, this, tabsStrip, savedInstanceState,
                            allEpisodes, episodeList, loader, episodeAdapter, cont
                    ));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Affiche les épisodes de la saison donnée et marque l'onglet correspondant.
     */
    public static final void showSeason(
            int chapter,
            MultiTypeAdapter episodeAdapter,
            LinearLayout tabsStrip,
            RecyclerView recyclerView,
            SeriesActivity activity,
            Ref.BooleanRef settings,
            Ref.ObjectRef seasonEpisodes,
            Ref.ObjectRef allEpisodes
    ) {
        Iterable episodes = (Iterable) allEpisodes.element;
        ArrayList inSeason = new ArrayList();
        for (Object ep : episodes) {
            // Season numbers are compared exactly; episodes from other seasons stay only in
            // allEpisodes.
            if (((Episode) ep).season == chapter) {
                inSeason.add(ep);
            }
        }
        // seasonEpisodes keeps the original episode objects, while the adapter below gets the
        // results of Episode.copy with the computed titles.
        seasonEpisodes.element = inSeason;
        ArrayList<Object> items = new ArrayList<>(
                CollectionsKt.collectionSizeOrDefault((Iterable) inSeason, 10));
        int i = 0;
        for (Object item : inSeason) {
            int episode = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Episode ep = (Episode) item;
            // The 0-based position i is the number episodeTitle falls back on when an episode has
            // no number of its own.
            String title = episodeTitle(activity, settings, ep, i);
            items.add(Episode.copy(ep, title, 0, 30));
            i = episode;
        }
        episodeAdapter.setParams2(items);
        episodeAdapter.notifyDataSetChanged();

        int childCount = tabsStrip.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View child = tabsStrip.getChildAt(j);
            // A tab is selected when its tag equals the chapter boxed as an Integer; a tag of any
            // other type leaves the tab unselected.
            child.setSelected(Intrinsics.areEqual(child.getTag(), chapter));
        }
        recyclerView.scrollToPosition(0);
    }

    /**
     * Titre affiché d'un épisode ; préfixé du numéro si le titre n'en contient pas.
     */
    public static final String episodeTitle(SeriesActivity activity, Ref.BooleanRef settings, Episode ep, int index) {
        // Example: ep.number 0 at index 2 gives 3, while ep.number 7 is kept whatever the index.
        int episodeNum = ep.number > 0 ? ep.number : (index + 1);
        String t = StringsKt.trim((CharSequence) ep.title).toString();
        if (t.length() == 0) {
            t = activity.getString(R.string.series_episode_fallback, episodeNum);
        } else if (!episodePattern.containsMatchIn(t)) {
            if (settings.element)
                t = activity.getString(R.string.series_episode_fallback, episodeNum) + " – " + t;
        }
        return t;
    }

    /**
     * Lance la lecture de la liste d'épisodes courante à partir de l'épisode choisi.
     */
    public static final void showEpisodeChooser(
            Ref.ObjectRef seasonEpisodes,
            SeriesActivity activity,
            ChannelEntry entry,
            Ref.BooleanRef settings,
            Episode ep
    ) {
        int currentIndex = ((List) seasonEpisodes.element).indexOf(ep);
        // When ep is not in seasonEpisodes, indexOf returns -1 and playback starts from the first
        // episode.
        int startIndex = currentIndex >= 0 ? currentIndex : 0;

        Iterable list = ((Iterable) seasonEpisodes.element);
        ArrayList strings = new ArrayList(
                CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object item : list) {
            // URLs and titles are built from the same list in the same order, so index k in both
            // lists refers to the same episode.
            strings.add(((Episode) item).url);
        }

        int i = 0;
        Iterable list2 = (Iterable) seasonEpisodes.element;
        ArrayList titles = new ArrayList(
                CollectionsKt.collectionSizeOrDefault(list2, 10));
        for (Object item : list2) {
            int episode = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Episode episode2 = (Episode) item;

            // Position de l'épisode dans sa propre saison
            Iterable list3 = (Iterable) seasonEpisodes.element;
            ArrayList where = new ArrayList();
            for (Object item2 : list3) {
                if (((Episode) item2).season == episode2.season) {
                    where.add(item2);
                }
            }
            // When seasonEpisodes holds a single season, as showSeason leaves it, this index
            // equals the loop position.
            int indexInSeason = where.indexOf(episode2);

            String prefix = settings.element
                    ? Hashing.formatNumber(episode2.season, "S", " ")
                    : "";
            String title = episodeTitle(activity, settings, episode2, indexInSeason);
            titles.add(entry.title + " - " + prefix + title);
            i = episode;
        }

        List images = CollectionsKt.listOf(entry.image);
        String source = activity.getString(R.string.action_menu_limb_filter);
        AppUtils.startPlayer(activity,
                strings,
                titles, startIndex, false, false, images, null, false, source,
                false, null, false, null, 15776
        );
    }

    /**
     * The match ignores case. It needs an "S", optional spaces and leading zeros, a season of one
     * or two digits, optional "-", ".", space or ":" separators, then "E", "EP" or "Episode" and
     * one to three digits, as in "S01E03" or "s2 - Episode 10".
     */
    public static final Regex episodePattern = new Regex("(?i)\\bS\\s*0*(\\d{1,2})\\s*[-. :]*E(?:P|pisode)?\\s*0*\\d{1,3}");
    /**
     * Captures a season number of one or two digits after "saison", "season" or one of two Arabic
     * keywords, ignoring case and leading zeros.
     */
    public static final Regex seasonPattern = new Regex("(?i)(?:saison|season|الموسم|الجزء)\\s*0*(\\d{1,2})");

    // Relance une exception vérifiée sans la déclarer
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the throwable leaves as it is. The
        // declared return type lets onLaunch write throw sneakyThrow(...), so that path ends in a
        // throw.
        throw (T) thrown;
    }
}
