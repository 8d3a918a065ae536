/*
 * Builds the page for one rubrique: colored gradients, a header with logo and badge, a title line,
 * then a main row of the rubrique's own streams and one panel per non-empty block. onCreate looks
 * up the rubrique from the "id" extra and closes the activity when none is found; otherwise it
 * binds the rubrique and starts RubriqueCheckCoroutine. bindRubrique can run again on the same
 * activity, so it first cancels every job from the previous bind and empties rowsContainer before
 * rebuilding. Row loaders and panel binders run as coroutines on the lifecycle scope.
 */
package com.lorromex.samiptv;

import app.iptv.Block;
import app.iptv.CardGridBinder;
import app.iptv.FocusChildRunnable;
import app.iptv.ItemAdapter;
import app.iptv.LiveItem;
import app.iptv.ListUpdateTask;
import app.iptv.RowsLoader;
import app.iptv.Rubrique;
import app.iptv.RubriqueCheckCoroutineKt;
import app.iptv.Stream;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import app.iptv.RubriqueCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineStart;

import app.util.Hashing;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Ref;

import kotlin.text.StringsKt;

/**
 * Page d'une rubrique : dégradé + bandeau logo + sous-rubriques (blocs).
 */
public final class RubriqueActivity extends AppCompatActivity {

    /**
     * Class-init marker that RubriqueItemClickListener reads (int defaultValue = RubriqueActivity.defaultValue).
     */
    public static final int defaultValue = 0;

    public LinearLayout rowsContainer;
    public TextView statusView;
    /**
     * Only bindRubrique adds to this list, and it cancels and clears the list at the start of each
     * call, so old loaders never fill views that were removed.
     */
    public final ArrayList jobs = new ArrayList();
    public String rubriqueId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_rubrique);

        rowsContainer = (LinearLayout) findViewById(R.id.rows);
        statusView = (TextView) findViewById(R.id.rubrique_status);

        String idExtra = getIntent().getStringExtra("id");
        // A missing extra becomes an empty id, which is still looked up; only a null result ends
        // the activity.
        rubriqueId = idExtra != null ? idExtra : "";

        Rubrique r = RubriqueCache.find(this, rubriqueId);
        if (r == null) { finish(); return; }
        bindRubrique(r);

        // This coroutine is launched after the first bind, so the page is already filled when it
        // starts.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RubriqueCheckCoroutineKt.RubriqueCheckCoroutine(this, cont));
    }

    /**
     * Remplit la page pour la rubrique donnée, après avoir annulé les chargements en cours.
     */
    public final void bindRubrique(final Rubrique rubrique) {
        Iterator it = jobs.iterator();
        while (it.hasNext()) { ((Job) it.next()).cancel(null); }
        jobs.clear();

        int primary = rubrique.color;
        // ── Dégradé horizontal (opaque, profondeur) ────────────────────────
        int mid = ColorUtils.blendARGB(primary, Color.BLACK, 0.85f);
        GradientDrawable bg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] { primary, mid, 0xFF070A18 });
        // The header gradient goes from the rubrique color, through its blend with black, to the
        // fixed dark color 0xFF070A18. The lower gradient below ends on that same color, so both
        // areas finish on one shade.
        findViewById(R.id.header).setBackground(bg);

        // ── Dégradé bas plein écran ─────────────────────────────────────────
        int tint = ColorUtils.blendARGB(primary, 0xFF070A18, 0.8f);
        GradientDrawable lowerBg = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { tint, 0xFF070A18 });
        findViewById(R.id.lower).setBackground(lowerBg);

        // ── Logo dans le header ────────────────────────────────────────────
        ImageView logo = (ImageView) findViewById(R.id.logo);
        String img = rubrique.image;
        if (!StringsKt.isBlank((CharSequence) img)) {
            ((RequestBuilder) Glide.with(this).load(img).centerCrop()).into(logo);
        } else {
            // Clearing the drawable stops the logo of a previously bound rubrique from staying on
            // screen when the new one has no image.
            logo.setImageDrawable(null);
        }

        // ── Badge rond à bord blanc ────────────────────────────────────────
        TextView badge = (TextView) findViewById(R.id.badge);
        badge.setText(rubrique.shortTitle);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setShape(GradientDrawable.OVAL);
        badgeBg.setColor(ColorUtils.blendARGB(primary, Color.BLACK, 0.2f));
        // The 3 dp stroke goes through dpToPx so the white border keeps the same physical width on
        // every screen density.
        badgeBg.setStroke(dpToPx(3), Color.WHITE);
        badge.setBackground(badgeBg);

        // ── Titre ──────────────────────────────────────────────────────────
        String title = rubrique.title;
        ((TextView) findViewById(R.id.rubrique_title)).setText(title);
        // Titres non vides des blocs, séparés par « · »
        ArrayList blocks = rubrique.blocks;
        ArrayList blockTitles = new ArrayList(CollectionsKt.collectionSizeOrDefault(blocks, 10));
        for (Object o : blocks) { blockTitles.add(((Block) o).title); }
        ArrayList shownTitles = new ArrayList();
        // Blank titles are dropped before joining, so blocks titled "News", "" and "Sport" give
        // "News  ·  Sport" with no empty separator.
        for (Object o : blockTitles) { if (!StringsKt.isBlank((String) o)) shownTitles.add(o); }
        ((TextView) findViewById(R.id.keys)).setText(
                CollectionsKt.joinToString(shownTitles, "  ·  ", "", "", -1, "...", null));

        // ── Nettoyage ──────────────────────────────────────────────────────
        rowsContainer.removeAllViews();
        // This object serves as a mutable holder: its value is set only to the main row's
        // RecyclerView, and the holder is passed to FocusChildRunnable after all rows are built.
        Ref.ObjectRef firstPanelView = new Ref.ObjectRef();

        // ── Panel principal : liens directs de la rubrique ──────────────────
        ArrayList allLinks = rubrique.allStreams();
        if (!allLinks.isEmpty()) {
            String mainTitle = getString(R.string.source_rubrique);
            // The header row is added before the RecyclerView because rowsContainer keeps views in
            // insertion order; the returned header is also passed to RowsLoader.
            TextView mainHeader = addHeaderRow(mainTitle, true);

            // Ligne horizontale
            final RecyclerView mainRecycler = new RecyclerView(this, null);
            mainRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
            mainRecycler.setClipToPadding(false);
            mainRecycler.setOverScrollMode(2);
            rowsContainer.addView(mainRecycler,
                    new LinearLayout.LayoutParams(-1, -2));

            final ListUpdateTask mainListener = new ListUpdateTask(this, 1);
            final ItemAdapter mainAdapter = new ItemAdapter(mainListener);
            mainRecycler.setAdapter(mainAdapter);

            // Les liens de type 0 s'affichent tout de suite
            ArrayList directStreams = new ArrayList();
            // Only streams with kind 0 are listed at once, as LiveItem entries with two empty
            // strings after the logo.
            for (Object o : rubrique.allStreams()) { if (((Stream) o).xcId == 0) directStreams.add(o); }
            ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(directStreams, 10));
            for (Object o : directStreams) {
                Stream stream = (Stream) o;
                items.add(new LiveItem(stream.name, stream.sub, stream.url, "", ""));
            }
            mainAdapter.items = items;
            mainAdapter.notifyDataSetChanged();

            // Les autres liens sont chargés en tâche de fond
            boolean needsLoad = false;
            for (Object o : rubrique.allStreams()) {
                if (((Stream) o).xcId > 0) { needsLoad = true; break; }
            }
            // The loader starts only if some stream has a kind above 0; streams with a negative
            // kind neither appear here nor start it.
            if (needsLoad) {
                jobs.add(BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this),
                        EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new RowsLoader(rubrique, mainAdapter, mainHeader,
                                mainRecycler, this).load(scope, cont)));
            }
            firstPanelView.element = mainRecycler;
        }

        // ── Un panneau par bloc non vide ───────────────────────────────────
        ArrayList blocks2 = rubrique.blocks;
        ArrayList nonEmpty = new ArrayList();
        // Blocks with an empty channel list get no header and no panel, and they do not count as
        // content for the status text below.
        for (Object o : blocks2) { if (!((Block) o).channels.isEmpty()) nonEmpty.add(o); }

        Iterator it2 = nonEmpty.iterator();
        while (it2.hasNext()) {
            Block block = (Block) it2.next();

            // Titre du bloc, ou celui de la rubrique s'il est vide
            final String displayTitle = StringsKt.isBlank((CharSequence) block.title)
                    ? rubrique.title : block.title;

            TextView panHeader = addHeaderRow(displayTitle, false);

            final LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);
            rowsContainer.addView(container, new LinearLayout.LayoutParams(-1, -2));

            // Each block's CardGridBinder receives its own header and empty container, and its Job
            // is kept so a later bind can cancel it.
            jobs.add(BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new CardGridBinder(this, block, panHeader, container, rubrique).bind(cont)));
        }

        // ── Statut : texte seulement si tout est vide ─────────────────────
        boolean empty = rubrique.allStreams().isEmpty() && nonEmpty.isEmpty();
        // Setting "" when there is content clears a message left by a previous bind.
        statusView.setText(empty ? getString(R.string.source_empty) : "");

        // ── Premier panneau : traitement différé après la mise en page ────
        View anchor = (View) firstPanelView.element;
        if (anchor != null) {
            // Posting delays FocusChildRunnable until the view has been laid out; with no direct
            // streams nothing is posted, even when block panels exist.
            anchor.post(new FocusChildRunnable(firstPanelView, 0));
        }
    }

    /**
     * Ajoute un titre de rangée ; la rangée principale est marquée d'une puce colorée.
     */
    public final TextView addHeaderRow(String text, boolean highlighted) {
        TextView view = new TextView(this);
        // Highlighted rows get a "●  " prefix and the red 0xFFFF4D57, so "Live" becomes "●  Live".
        // Each row is appended to rowsContainer, so the order of calls is the order on screen.
        view.setText(highlighted ? Hashing.concat("\u25cf  ", text) : text);
        view.setTextColor(highlighted ? 0xFFFF4D57 : Color.WHITE);
        view.setTextSize(17.0F);
        view.setTypeface(view.getTypeface(), 1);
        view.setPadding(dpToPx(8), dpToPx(14), 0, dpToPx(2));
        rowsContainer.addView(view);
        return view;
    }

    public final int dpToPx(int dp) {
        // The value is scaled by display density and truncated: 3 dp at density 1.5 gives 4.5,
        // stored as 4 px, and at density 2.0 it gives 6.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
