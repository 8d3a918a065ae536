/*
 * Builds and redraws a TV sports score screen entirely in code: a left rail of league filters, a
 * header of tab, day, live and replay chips, and a scrolling body of match cards, standings or
 * scorers. onCreate creates the fixed skeleton once and stores its containers in fields. render
 * then clears and refills the rail, chips and body from the schedule field, steered by the state
 * fields selectedTeam, mode, dayOffset, liveOnly and replayMode, and does nothing while schedule
 * is null. onBackPressed resets that state and calls render again, and match cards lead to
 * openMatch, which starts a channel lookup for a watchable match or plays a cached replay through
 * the current user's session. Views meant to take initial focus get the tag "first"; others get
 * prefixed tags such as "M:", "L:", "MO:" or "D:".
 */
package com.lorromex.samiptv;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.appcompat.app.AppCompatActivity;

import app.iptv.ActionClickListener;
import app.iptv.AppUpdater;
import app.iptv.AppUtils;
import app.iptv.Scorer;
import app.iptv.ChannelLookupJobKt;
import app.iptv.ClockLongClickListener;
import app.iptv.FirstViewTagger;
import app.iptv.FocusChangeHandler;
import app.iptv.FocusEffectListener;
import app.iptv.ReplayApi;
import app.iptv.League;
import app.iptv.LeagueKey;
import app.iptv.LeaguesData;
import app.iptv.Match;
import app.iptv.Group;
import app.iptv.RegisterResult;
import app.iptv.ScoreClickListener;
import app.iptv.ScoreHomeClickListener;
import app.iptv.ScoreHomeRefresherKt;
import app.iptv.ScoreRepository;
import app.iptv.SelectionClickListener;
import app.iptv.FieldComparator;
import app.iptv.Standing;
import app.iptv.StreamChannelRef;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import app.task.TaskRunnable;

import kotlin.text.StringsKt;

import app.util.AppHelpers;

/**
 * Keeps the screen state in public mutable fields, which render reads and which the listeners
 * built with this activity receive along with it; every builder below creates fresh views on each
 * call and keeps no cache.
 */
public final class ScoreHomeActivity extends AppCompatActivity {

    /**
     * Same value as the Matches tab; onBackPressed compares mode with it to decide whether Back
     * exits or resets.
     */
    public static final int defaultMode = 0;

    // ── Palette ───────────────────────────────────────────────────────────
    public final int colorDark = -16447478;
    /**
     * Colors are packed ARGB ints, as the Android drawing calls expect; colorRelegationZone holds
     * the same value as colorHighlight, so buildStandingRow only tells zones apart through the
     * string code, not the color.
     */
    public final int colorPanel = -15787500;
    public final int colorCard = -14798042;
    public final int colorMuted = -4657094;
    public final int colorAccent = -16379637;
    public final int colorSubtle = -6311002;
    public final int colorHighlight = -53683;
    public final int colorOverlay = 352321535;
    public final int colorChampions = -2556098;
    public final int colorEurope = -12732161;
    public final int colorRelegationZone = -53683;
    /**
     * render returns at once while this is null, so the screen stays empty until something assigns
     * it; the order of its leagues list fixes the rail indices kept in selectedTeam.
     */
    public LeaguesData schedule;
    /**
     * currentLeague treats every negative value other than -1 like -2, and a non-negative index
     * past the end of the leagues list finds no league.
     */
    public int selectedTeam = -2;   // -2 = tout, -1 = mon équipe, sinon index de la ligue
    /**
     * When true, the Matches tab shows only the live strip for the chosen day, and render draws
     * every day chip unselected even though the day filter still applies.
     */
    public boolean liveOnly = false;
    /**
     * When true, the Matches tab ignores dayOffset and liveOnly and lists the finished matches of
     * the current filter that have an entry in ReplayApi.cache.
     */
    public boolean replayMode = false;
    /**
     * render tests only for 0 and 1, so any other nonzero value draws the scorers layout.
     */
    public int mode = 0;      // onglet : 0 = Matchs, 1 = Classement, 2 = Buteurs
    /**
     * Compared with the floor of whole days between a match start and local midnight today, so
     * matches two or more days away never show under any chip.
     */
    public int dayOffset = 0;      // 0 = aujourd'hui, 1 = demain, -1 = hier
    /**
     * These containers are made once in onCreate and are null before it; render only replaces
     * their children.
     */
    public LinearLayout rail;
    public LinearLayout modeBox;
    public LinearLayout topDays;
    public TextView liveChip;
    public TextView replayChip;
    public LinearLayout body;
    public TextView clock;
    /**
     * onCreate overwrites this with 3 for screens at least 900 dp wide, else 2; it sets cards per
     * grid row and the divisor for live card width.
     */
    public int columns = 3;
    public boolean autoScroll = true;
    /**
     * Bound to the main looper, so the posted clock task runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 60-second delay in onResume and removed in onPause, so it cannot fire while
     * the activity is paused.
     */
    public final TaskRunnable clockTicker = new TaskRunnable(this, 7);

    // ── Helpers statiques ─────────────────────────────────────────────────

    /**
     * Retire la qualité entre parenthèses et normalise les noms beIN.
     */
    public static String cleanChannelName(final String raw) {
        // Removes a space-prefixed quality marker in parentheses, case-insensitively, for example
        // "Sport 1 (HD)" becomes "Sport 1"; only the five listed qualities match, so "(HDR)"
        // stays.
        final Pattern p = Pattern.compile("(?i)\\s*\\((SD|HD|FHD|4K|UHD)\\)");
        final String s2 = p.matcher(raw).replaceAll("");
        // Rewrites the channel-brand prefix, with an optional plural s, any following spaces and
        // one leading zero, to the fixed replacement spelling, so a channel written with number 02
        // ends up numbered 2.
        final Pattern p2 = Pattern.compile("(?i)bein sports?\\s*0?");
        final String s3 = p2.matcher(s2).replaceAll("beIN ");
        // Trimming drops whitespace left at either end of the input after both replacements.
        return StringsKt.trim((CharSequence) s3).toString();
    }

    /**
     * Un match non terminé dont la chaîne est connue.
     */
    public static boolean isWatchable(final Match m) {
        // Both tests are required: a finished match with a known channel is not watchable, so
        // openMatch then falls through to its replay branch.
        return !StringsKt.isBlank(m.channelName) && !m.isFinished();
    }

    /**
     * -2 is WRAP_CONTENT for width and height; each call returns a new object, so callers can set
     * margins on it freely.
     */
    public static LinearLayout.LayoutParams wrapParams() {
        return new LinearLayout.LayoutParams(-2, -2);
    }

    /**
     * Ajoute une entrée (ligue ou filtre) au rail gauche.
     */
    public static void addRailItem(final ScoreHomeActivity activity, final int index, final String label,
            final String logoUrl, final String icon, final int badge, final int color) {
        // Selection compares against the rail index: -2 for the all entry, -1 for the favorite
        // entry, and the list position for each league.
        final boolean selected = index == activity.selectedTeam;
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(1);
        // The tag carries the filter index, for example "L:-1" for the favorite entry and "L:0"
        // for the first league.
        linearLayout.setTag("L:" + index);
        linearLayout.setPadding(activity.dp(4), activity.dp(7), activity.dp(4), activity.dp(7));
        linearLayout.setFocusable(true);
        linearLayout.setClickable(true);
        // Focused entries get a stroked shape and unfocused ones a plain shape; both use the
        // selected fill when selected, while unselected entries are transparent until focused.
        final StateListDrawable background = new StateListDrawable();
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(selected ? activity.colorMuted : 654311423);
        gradientDrawable.setCornerRadius(activity.dp(16));
        gradientDrawable.setStroke(activity.dp(2), -1);
        // StateListDrawable picks the first state set that matches, so the focused entry must come
        // before the empty catch-all set.
        background.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
        final GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(selected ? activity.colorMuted : 0);
        gradientDrawable2.setCornerRadius(activity.dp(16));
        background.addState(new int[0], gradientDrawable2);
        linearLayout.setBackground(background);
        final int selectedColor = activity.colorAccent;
        // A non-null logoUrl always adds the 34 dp image slot; when it is blank Glide is not
        // called and the circle stays empty, and a null logoUrl switches to the icon text, with a
        // null icon drawn as an empty string.
        if (logoUrl != null) {
            final ImageView imageView = new ImageView(activity);
            imageView.setPadding(activity.dp(5), activity.dp(5), activity.dp(5), activity.dp(5));
            imageView.setBackground(activity.roundedBackground(selected ? 855638016 : 452984831, 999));
            if (!StringsKt.isBlank(logoUrl)) {
                Glide.with(activity).load(logoUrl).into(imageView);
            }
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(activity.dp(34), activity.dp(34)));
        }
        else {
            final TextView text = activity.makeText(icon != null ? icon : "", 20.0f, selected ? selectedColor : color, true);
            text.setGravity(17);
            linearLayout.addView(text);
        }
        // The label may wrap to two lines and is then cut with an ellipsis, so long league names
        // keep the rail width fixed.
        final TextView text2 = activity.makeText(label, 10.5f, selected ? selectedColor : color, true);
        text2.setGravity(17);
        text2.setMaxLines(2);
        text2.setEllipsize(TextUtils.TruncateAt.END);
        text2.setPadding(0, activity.dp(3), 0, 0);
        linearLayout.addView(text2);
        // The live badge shows only for a positive count, for example 3 draws "● 3"; zero adds
        // nothing.
        if (badge > 0) {
            final TextView text3 = activity.makeText("● " + badge, 10.0f, selected ? selectedColor : -38016, true);
            text3.setGravity(17);
            linearLayout.addView(text3);
        }
        // Passes the rail index with kind 0; render builds the same listener type with kind 1 for
        // tab chips and 2 for day chips.
        linearLayout.setOnClickListener(new SelectionClickListener(activity, index, 0));
        final LinearLayout rail = activity.rail;
        // -1 is MATCH_PARENT, so each entry fills the rail width, with 6 dp between entries.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = activity.dp(6);
        rail.addView(linearLayout, layoutParams);
    }

    /**
     * Ligne du classement ; en-tête de colonnes quand header est vrai.
     */
    public final LinearLayout buildStandingRow(final String zone, final String rank, final String logoUrl,
            final String team, final String played, final String diff, final String points, final boolean header,
            final boolean highlighted, final boolean striped) {
        // Orientation 0 is horizontal and gravity 16 centers children vertically, so the zone bar,
        // rank, logo and texts share one baseline row.
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        // Header rows get a smaller top padding than data rows but the same sides and bottom.
        linearLayout.setPadding(0, this.dp(header ? 2 : 6), this.dp(8), this.dp(6));
        // Header rows get no background; data rows get a stroked card when focused and otherwise a
        // fill chosen in order: favorite highlight, then striping of odd rows, else transparent.
        if (!header) {
            final StateListDrawable background = new StateListDrawable();
            final GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(this.colorCard);
            gradientDrawable.setCornerRadius(this.dp(10));
            gradientDrawable.setStroke(this.dp(2), -1);
            background.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
            final GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setColor(highlighted ? 872404298 : (striped ? 150994943 : 0));
            gradientDrawable2.setCornerRadius(this.dp(10));
            background.addState(new int[0], gradientDrawable2);
            linearLayout.setBackground(background);
        }
        // Couleur de zone : c1 = Ligue des champions, c3 = Coupe d'Europe, rl = relégation
        int zoneColor = 0;
        // A switch on a null String throws, hence the guard; a null or unknown zone leaves
        // zoneColor 0, which draws a transparent bar.
        if (zone != null) {
            switch (zone) {
                case "c1":
                    zoneColor = this.colorChampions;
                    break;
                case "c3":
                    zoneColor = this.colorEurope;
                    break;
                case "rl":
                    zoneColor = this.colorRelegationZone;
                    break;
                default:
                    break;
            }
        }
        // The 4 dp bar slot is added for the header too, so the rank column starts at the same
        // offset; only data rows paint it.
        final View view = new View(this);
        if (!header) {
            view.setBackground(this.roundedBackground(zoneColor, 2));
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.dp(4), this.dp(22));
        layoutParams.rightMargin = this.dp(8);
        linearLayout.addView(view, layoutParams);
        final int headerColor = -9468553;
        // The rank of a team in the champions zone is drawn in colorMuted, matched by color value;
        // other data rows use one fixed color and header cells the header color.
        linearLayout.addView(this.makeText(rank, header ? 11.0f : 14.0f,
                header ? headerColor : (zoneColor == this.colorChampions ? this.colorMuted : -3153708), true),
                new LinearLayout.LayoutParams(this.dp(28), -2));
        // The header adds no logo slot; data rows always add a 22 dp slot, left empty when the
        // logo URL is blank.
        if (!header) {
            final ImageView imageView = new ImageView(this);
            if (!StringsKt.isBlank(logoUrl)) {
                // Glide is asked for twice the slot size in pixels, for example 66 px for a 22 dp
                // slot at density 1.5, while the view stays 22 dp.
                final int size = this.dp(22) * 2;
                ((RequestBuilder) Glide.with(this).load(logoUrl).override(size, size)).into(imageView);
            }
            final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(this.dp(22), this.dp(22));
            layoutParams3.rightMargin = this.dp(8);
            linearLayout.addView(imageView, layoutParams3);
        }
        // The team name takes the remaining width through weight 1 with zero width, and is cut to
        // one line so the numeric columns never shift.
        final TextView text2 = this.makeText(team, header ? 11.0f : 14.5f, header ? headerColor : (highlighted ? -10934 : -1), true);
        text2.setMaxLines(1);
        text2.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(text2, new LinearLayout.LayoutParams(0, -2, 1.0f));
        final float n2 = header ? 11.0f : 13.0f;
        final int color = header ? headerColor : this.colorSubtle;
        // The played and difference cells are bold only in the header, because the header flag is
        // passed as the bold argument.
        final TextView text3 = this.makeText(played, n2, color, header);
        text3.setGravity(17);
        // Fixed widths of 40, 50 and 44 dp keep played, difference and points aligned between the
        // header and every data row.
        linearLayout.addView(text3, new LinearLayout.LayoutParams(this.dp(40), -2));
        final TextView text4 = this.makeText(diff, header ? 11.0f : 13.0f, color, header);
        text4.setGravity(17);
        linearLayout.addView(text4, new LinearLayout.LayoutParams(this.dp(50), -2));
        final TextView text5 = this.makeText(points, header ? 11.0f : 16.0f, header ? headerColor : -1, true);
        text5.setGravity(17);
        linearLayout.addView(text5, new LinearLayout.LayoutParams(this.dp(44), -2));
        return linearLayout;
    }

    /**
     * Ligue affichée dans les onglets Classement / Buteurs selon le filtre du rail.
     */
    public final League currentLeague(final LeaguesData set) {
        // The favorite is read once per call and compared by exact string equality.
        final String favorite = ScoreRepository.getFavoriteTeam(this);
        final int index = this.selectedTeam;
        // Negative indices are filters rather than positions, so they pick a league by content
        // instead of by index.
        if (index < 0) {
            if (index == -1) {
                // For -1 this returns the first league, in list order, that has any standing row
                // whose name equals the favorite; it returns null when no row matches.
                for (final Object item : (Iterable) set.leagues) {
                    final League league = (League) item;
                    for (final Object group : league.table) {
                        for (final Object row : ((Group) group).rows) {
                            if (((Standing) row).name.equals(favorite)) {
                                return league;
                            }
                        }
                    }
                }
                return null;
            }
            // Any other negative value picks the first league with standings, else the first
            // league, else null for an empty list.
            for (final Object item : (Iterable) set.leagues) {
                final League league = (League) item;
                if (!league.table.isEmpty()) {
                    return league;
                }
            }
            return (League) CollectionsKt.firstOrNull((List) set.leagues);
        }
        // getOrNull gives null for an index past the end, for example index 5 with three leagues,
        // and callers then draw an empty title.
        return (League) CollectionsKt.getOrNull((List) set.leagues, index);
    }

    public final LinearLayout buildTeamRow(final String team, final String logoUrl, final Integer score,
            final float textSize, final boolean emphasized) {
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setPadding(0, this.dp(2), 0, this.dp(2));
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!StringsKt.isBlank(logoUrl)) {
            // The bitmap is always requested at twice 24 dp, even when the slot below is only 20
            // dp.
            final int size = this.dp(24) * 2;
            ((RequestBuilder) Glide.with(this).load(logoUrl).override(size, size)).into(imageView);
        }
        // Text above 15 sp, as in the 17 sp live cards, gets a 24 dp logo; the 14 sp grid cards
        // get 20 dp.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.dp(textSize > 15.0f ? 24 : 20),
                this.dp(textSize > 15.0f ? 24 : 20));
        layoutParams.rightMargin = this.dp(8);
        linearLayout.addView(imageView, layoutParams);
        // The favorite lookup runs for each team row; an exact name match overrides the emphasis
        // color.
        final boolean favorite = ScoreRepository.getFavoriteTeam(this).equals(team);
        final TextView text = this.makeText(team, textSize, favorite ? -10934 : (emphasized ? -1 : this.colorSubtle), true);
        text.setMaxLines(1);
        text.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(text, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // A null score adds no score view, which is how unfinished grid cards hide scores; a shown
        // score is 4 sp larger than the name.
        if (score != null) {
            linearLayout.addView(this.makeText(String.valueOf(score), textSize + 4.0f, emphasized ? -1 : this.colorSubtle, true));
        }
        return linearLayout;
    }

    // ── Helpers ───────────────────────────────────────────────────────────
    public final TextView makeText(final String text, final float textSize, final int color, final boolean bold) {
        // Text size is in sp, the TextView default unit.
        final TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setTextColor(color);
        if (bold) {
            // Style 1 is Typeface.BOLD applied on top of the current typeface; non-bold text keeps
            // the default style.
            textView.setTypeface(textView.getTypeface(), 1);
        }
        return textView;
    }

    public final StateListDrawable chipBackground(final boolean selected, final boolean live) {
        final StateListDrawable background = new StateListDrawable();
        // Fill order: selected live chip, selected other chip, unselected live chip, then the
        // shared overlay color; both states use the same fill and focus only adds the stroke.
        final int n = selected ? (live ? this.colorHighlight : this.colorMuted) : (live ? 654257741 : this.colorOverlay);
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(n);
        gradientDrawable.setCornerRadius(this.dp(18));
        gradientDrawable.setStroke(this.dp(2), -1);
        background.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
        final GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(n);
        gradientDrawable2.setCornerRadius(this.dp(18));
        background.addState(new int[0], gradientDrawable2);
        return background;
    }

    // ── Cycle de vie ──────────────────────────────────────────────────────

    /**
     * Retour : revient d'abord à la vue par défaut (Matchs, sans filtre direct/replay).
     */
    @Override
    public final void onBackPressed() {
        // Back offers to exit only from the default view, the Matches tab with neither live nor
        // replay filter; otherwise one press restores that view and keeps selectedTeam and
        // dayOffset.
        if (!this.replayMode && !this.liveOnly && this.mode == ScoreHomeActivity.defaultMode) {
            AppHelpers.showExitDialog(this);
            return;
        }
        this.replayMode = false;
        this.liveOnly = false;
        this.mode = ScoreHomeActivity.defaultMode;
        this.render();
    }

    /**
     * Builds the fixed skeleton: a root row holding the scrolling rail and a content column with
     * header and scrolling body; render later fills it.
     */
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // For example a 960 dp wide screen gets 3 columns and a 640 dp screen gets 2; the same 900
        // dp threshold decides whether the title appears below.
        this.columns = ((this.getResources().getConfiguration().screenWidthDp >= 900) ? 3 : 2);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(0);
        // The root gradient runs from top right to bottom left through three colors, the last
        // being colorDark.
        root.setBackground(new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{-15585249, -16248307, this.colorDark}));
        final LinearLayout rail = new LinearLayout(this);
        rail.setOrientation(1);
        rail.setGravity(1);
        rail.setPadding(this.dp(8), this.dp(12), this.dp(8), this.dp(12));
        this.rail = rail;
        // The rail sits in a scroll view 92 dp wide and full height, so many leagues can be
        // reached by scrolling.
        final ScrollView scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setBackgroundColor(1493172224);
        scrollView.addView(this.rail);
        root.addView(scrollView, new LinearLayout.LayoutParams(this.dp(92), -1));
        final LinearLayout content = new LinearLayout(this);
        content.setOrientation(1);
        content.setPadding(this.dp(14), this.dp(8), this.dp(14), 0);
        final LinearLayout header = new LinearLayout(this);
        header.setOrientation(0);
        header.setGravity(16);
        header.setPadding(0, 0, 0, this.dp(6));
        final int screenWidthDp = header.getResources().getConfiguration().screenWidthDp;
        final int textWhite = -1;
        // The title and its badge are added only on screens at least 900 dp wide; narrower screens
        // start the header with the chips.
        if (screenWidthDp >= 900) {
            final TextView text = this.makeText("MATCH CENTER", 20.0f, textWhite, true);
            // Style 3 is bold italic, applied after makeText set bold.
            text.setTypeface(text.getTypeface(), 3);
            text.setMaxLines(1);
            header.addView(text);
            final TextView text2 = this.makeText("TV", 13.0f, this.colorAccent, true);
            text2.setPadding(this.dp(6), 0, this.dp(6), 0);
            text2.setBackground(this.roundedBackground(this.colorMuted, 5));
            final LinearLayout.LayoutParams wrapParams = wrapParams();
            wrapParams.leftMargin = this.dp(6);
            wrapParams.rightMargin = this.dp(14);
            header.addView(text2, wrapParams);
        }
        final LinearLayout chips = new LinearLayout(this);
        chips.setOrientation(0);
        chips.setGravity(16);
        // Empty until render adds the three tab chips.
        final LinearLayout modeBox = new LinearLayout(this);
        modeBox.setOrientation(0);
        modeBox.setPadding(this.dp(3), this.dp(3), this.dp(3), this.dp(3));
        modeBox.setBackground(this.roundedBackground(this.colorOverlay, 20));
        this.modeBox = modeBox;
        final LinearLayout.LayoutParams wrapParams2 = wrapParams();
        wrapParams2.rightMargin = this.dp(8);
        chips.addView(modeBox, wrapParams2);
        // Empty until render adds the three day chips; render hides it outside the Matches tab.
        final LinearLayout topDays = new LinearLayout(this);
        topDays.setOrientation(0);
        topDays.setPadding(this.dp(3), this.dp(3), this.dp(3), this.dp(3));
        topDays.setBackground(this.roundedBackground(this.colorOverlay, 20));
        this.topDays = topDays;
        chips.addView(topDays);
        // render rewrites this text with the live count and swaps its background and color; kinds
        // 0, 1 and 2 on ScoreHomeClickListener go to the live chip, replay chip and settings
        // button.
        final TextView liveChip = this.makeText("● En direct", 12.5f, -38016, true);
        liveChip.setMaxLines(1);
        liveChip.setPadding(this.dp(12), this.dp(5), this.dp(12), this.dp(5));
        liveChip.setFocusable(true);
        liveChip.setClickable(true);
        liveChip.setOnClickListener(new ScoreHomeClickListener(this, 0));
        this.liveChip = liveChip;
        final LinearLayout.LayoutParams wrapParams3 = wrapParams();
        wrapParams3.leftMargin = this.dp(8);
        chips.addView(liveChip, wrapParams3);
        final TextView replayChip = this.makeText("🎬 Replays", 12.5f, this.colorMuted, true);
        replayChip.setMaxLines(1);
        replayChip.setPadding(this.dp(12), this.dp(5), this.dp(12), this.dp(5));
        replayChip.setFocusable(true);
        replayChip.setClickable(true);
        replayChip.setTag("RP");
        replayChip.setOnClickListener(new ScoreHomeClickListener(this, 1));
        this.replayChip = replayChip;
        final LinearLayout.LayoutParams wrapParams4 = wrapParams();
        wrapParams4.leftMargin = this.dp(8);
        chips.addView(replayChip, wrapParams4);
        // The chips sit in a horizontal scroll view that takes the remaining header width through
        // weight 1, so on narrow screens they scroll instead of pushing out the clock and settings
        // button.
        final HorizontalScrollView chipScroll = new HorizontalScrollView(this);
        chipScroll.setHorizontalScrollBarEnabled(false);
        chipScroll.addView(chips);
        header.addView(chipScroll, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // Starts empty; render writes the current HH:mm into it.
        final TextView clockText = this.makeText("", 14.0f, textWhite, true);
        clockText.setMaxLines(1);
        this.clock = clockText;
        final LinearLayout.LayoutParams wrapParams5 = wrapParams();
        wrapParams5.leftMargin = this.dp(10);
        header.addView(clockText, wrapParams5);
        final TextView settings = this.makeText("⚙", 20.0f, this.colorAccent, true);
        settings.setGravity(17);
        settings.setFocusable(true);
        settings.setClickable(true);
        // Shape 1 is an oval; the focused state swaps fill and adds a stroke in colorMuted, so
        // focus shows on the round button.
        final StateListDrawable background = new StateListDrawable();
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(textWhite);
        gradientDrawable.setStroke(this.dp(3), this.colorMuted);
        background.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
        final GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(1);
        gradientDrawable2.setColor(this.colorMuted);
        background.addState(new int[0], gradientDrawable2);
        settings.setBackground(background);
        settings.setOnClickListener(new ScoreHomeClickListener(this, 2));
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.dp(40), this.dp(40));
        layoutParams.leftMargin = this.dp(10);
        header.addView(settings, layoutParams);
        content.addView(header);
        // Turning off clipping lets children draw beyond the padding, and the bottom padding
        // leaves room under the last row when scrolled.
        final LinearLayout body = new LinearLayout(this);
        body.setOrientation(1);
        body.setPadding(0, this.dp(6), 0, this.dp(24));
        body.setClipToPadding(false);
        body.setClipChildren(false);
        this.body = body;
        final ScrollView scrollView2 = new ScrollView(this);
        scrollView2.setVerticalScrollBarEnabled(false);
        scrollView2.setClipToPadding(false);
        scrollView2.addView(this.body);
        // The body scroll view takes all height left under the header through weight 1 with zero
        // height.
        content.addView(scrollView2, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        root.addView(content, new LinearLayout.LayoutParams(0, -1, 1.0f));
        this.setContentView(root);
        this.getWindow().getDecorView().setBackgroundColor(this.colorDark);
        // Runs ScoreHomeRefresher in the lifecycle scope, which is cancelled when the activity is
        // destroyed; render draws nothing until schedule is assigned.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ScoreHomeRefresherKt.ScoreHomeRefresher(this, false, cont));
        // The update check shares the lifecycle scope, so it is cancelled together with the
        // activity.
        AppUpdater.checkForUpdate(this, LifecycleOwnerKt.getLifecycleScope(this), true);
        // The long-press listener is set after setContentView; the clock has no click listener of
        // its own.
        this.clock.setOnLongClickListener(new ClockLongClickListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing pending callbacks stops the delayed tick; onResume posts it again.
        this.handler.removeCallbacks(this.clockTicker);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume schedules one run after 60 000 ms, and onPause cancels it, so pause and
        // resume cycles do not stack posts.
        this.handler.postDelayed(this.clockTicker, 60000L);
    }

    public final int dp(final int n) {
        // The product is truncated, not rounded: at density 1.5, dp(7) gives 10 rather than 10.5,
        // and at density 2.0 it gives 14.
        return (int) (n * this.getResources().getDisplayMetrics().density);
    }

    /**
     * Grille de cartes de matchs, {@code columns} par ligne.
     */
    public final void renderMatchRows(final List list, final Function1 tagger) {
        // chunked splits the list into rows of columns entries, for example 7 entries with 3
        // columns give rows of 3, 3 and 1; each row becomes a horizontal layout appended to body.
        for (final List row : (List<List>) CollectionsKt.chunked(list, this.columns)) {
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(0);
            // Entries must be LeagueKey objects, pairing a match with its league name; anything
            // else fails this cast.
            for (final LeagueKey entry : (List<LeagueKey>) row) {
                final Match match = entry.match;
                final LinearLayout card = new LinearLayout(this);
                card.setOrientation(0);
                card.setGravity(16);
                // The "M:" tag carries the match id, so a card can be found again by its match.
                card.setTag("M:" + match.matchId);
                card.setFocusable(true);
                card.setClickable(true);
                card.setPadding(this.dp(12), this.dp(9), this.dp(12), this.dp(9));
                // Three states: focused gets a stroked card fill, pressed the card fill, and all
                // others the panel fill.
                final StateListDrawable background = new StateListDrawable();
                final GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(this.colorCard);
                gradientDrawable.setCornerRadius(this.dp(14));
                gradientDrawable.setStroke(this.dp(2), -1);
                background.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
                final GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setColor(this.colorCard);
                gradientDrawable2.setCornerRadius(this.dp(14));
                background.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable2);
                final GradientDrawable gradientDrawable3 = new GradientDrawable();
                gradientDrawable3.setColor(this.colorPanel);
                gradientDrawable3.setCornerRadius(this.dp(14));
                background.addState(new int[0], gradientDrawable3);
                card.setBackground(background);
                final LinearLayout timeBox = new LinearLayout(this);
                timeBox.setOrientation(1);
                // The start time is formatted as 24-hour HH:mm in the device time zone; a finished
                // match shows "FIN" first, so the status labels apply only to unfinished matches,
                // and status must be non-null here.
                String time = new SimpleDateFormat("HH:mm", Locale.FRANCE).format(new Date(match.startTime));
                if (match.isFinished()) {
                    time = "FIN";
                } else {
                    final String status = match.status;
                    if (status.equals("PST")) {
                        time = "Reporté";
                    } else if (status.equals("CANC") || status.equals("ABD")) {
                        time = "Annulé";
                    }
                }
                // Finished matches use a smaller, subtler time label than upcoming ones.
                timeBox.addView(this.makeText(time, match.isFinished() ? 14.0f : 17.0f,
                        match.isFinished() ? this.colorSubtle : this.colorMuted, true));
                final TextView leagueText = this.makeText(entry.league, 10.0f, this.colorSubtle, true);
                leagueText.setMaxLines(1);
                leagueText.setEllipsize(TextUtils.TruncateAt.END);
                timeBox.addView(leagueText);
                card.addView(timeBox, new LinearLayout.LayoutParams(this.dp(78), -2));
                final LinearLayout teams = new LinearLayout(this);
                teams.setOrientation(1);
                final boolean finished = match.isFinished();
                final Integer away = match.awayGoals;
                final Integer home = match.homeGoals;
                // Missing goals count as 0. For a 2-1 final homeWon is true, so the away row is
                // drawn dimmed; a 1-1 draw sets neither flag and both rows stay emphasized, and
                // unfinished matches pass no score.
                final boolean homeWon = finished && (home != null ? home.intValue() : 0) > (away != null ? away.intValue() : 0);
                final boolean awayWon = finished && (away != null ? away.intValue() : 0) > (home != null ? home.intValue() : 0);
                teams.addView(this.buildTeamRow(match.home, match.homeLogo, finished ? home : null, 14.0f, !awayWon));
                teams.addView(this.buildTeamRow(match.away, match.awayLogo, finished ? away : null, 14.0f, !homeWon));
                card.addView(teams, new LinearLayout.LayoutParams(0, -2, 1.0f));
                // The channel badge appears only for unfinished matches with a non-blank channel,
                // with the quality marker removed.
                if (!match.isFinished()) {
                    final String channel = match.channelName;
                    if (!StringsKt.isBlank(channel)) {
                        final TextView channelView = this.makeText(cleanChannelName(channel), 10.5f, -3153708, true);
                        channelView.setPadding(this.dp(8), this.dp(3), this.dp(8), this.dp(3));
                        channelView.setBackground(this.roundedBackground(this.colorOverlay, 10));
                        final LinearLayout.LayoutParams wrapParams = wrapParams();
                        wrapParams.leftMargin = this.dp(6);
                        card.addView(channelView, wrapParams);
                    }
                }
                // The replay badge, and the focus listener that receives it, are added only for
                // finished matches with a key in ReplayApi.cache.
                if (match.isFinished() && ((Map) ReplayApi.cache).containsKey(match.matchId)) {
                    final TextView replayView = this.makeText("▶ Revoir", 11.5f, this.colorAccent, true);
                    replayView.setPadding(this.dp(10), this.dp(4), this.dp(10), this.dp(4));
                    replayView.setBackground(this.roundedBackground(this.colorMuted, 12));
                    final LinearLayout.LayoutParams wrapParams = wrapParams();
                    wrapParams.leftMargin = this.dp(6);
                    card.addView(replayView, wrapParams);
                    card.setOnFocusChangeListener(new FocusEffectListener(replayView, 1));
                }
                // Kind 0 marks a grid card; live strip cards use kind 1 with the same listener
                // type.
                card.setOnClickListener(new ScoreClickListener(this, match, 0));
                // The tagger receives each card once, in row order, after its listeners are set.
                tagger.invoke(card);
                // Equal weights with zero width give each card one column's share of the row.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams.setMargins(this.dp(4), this.dp(4), this.dp(4), this.dp(4));
                linearLayout.addView(card, layoutParams);
            }
            // Cases vides pour garder la largeur des colonnes sur la dernière ligne
            final int missing = this.columns - row.size();
            // For example a last row of 1 card with 3 columns adds 2 spacer views of weight 1 and
            // 1 px height, so that card keeps a third of the width.
            for (int k = 0; k < missing; ++k) {
                final View view = new View(this);
                final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, 1, 1.0f);
                layoutParams2.setMargins(this.dp(4), 0, this.dp(4), 0);
                linearLayout.addView(view, layoutParams2);
            }
            // Rows are appended to body in list order, so the caller's sort order is the display
            // order.
            this.body.addView(linearLayout);
        }
    }

    public final TextView buildMessageView(final String s) {
        // Message text is not bold and sits on a padded, rounded panel.
        final TextView text = this.makeText(s, 14.0f, -3153708, false);
        text.setPadding(this.dp(16), this.dp(16), this.dp(16), this.dp(16));
        text.setBackground(this.roundedBackground(this.colorPanel, 14));
        return text;
    }

    /**
     * Ouvre la chaîne d'un match à venir ou en cours, sinon son replay s'il existe.
     */
    public final void openMatch(final Match match) {
        // The whole body sits in a try so the checked exception declared by URLEncoder.encode can
        // be rethrown unchanged through sneakyThrow, without a throws clause.
        try {
            // Watchable matches only get a short toast with the cleaned channel name and the
            // ChannelLookupJob coroutine; nothing else is started here.
            if (isWatchable(match)) {
                Toast.makeText(this, "▶ " + cleanChannelName(match.channelName), 0).show();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ChannelLookupJobKt.ChannelLookupJob(this, match, cont));
            } else {
                // Replay branch: finished matches with a cache key.
                if (match.isFinished() && ((Map) ReplayApi.cache).containsKey(match.matchId)) {
                    final StreamChannelRef ref = (StreamChannelRef) ((Map) ReplayApi.cache).get(match.matchId);
                    // A key mapped to null still passes containsKey, so this returns quietly with
                    // no toast.
                    if (ref == null) {
                        return;
                    }
                    final RegisterResult session = AppUtils.currentUser;
                    final Pair credentials;
                    // Credentials exist only when a current user is set and both user and pass are
                    // non-blank; otherwise the long toast below asks for a restart.
                    if (session != null && !StringsKt.isBlank(session.user) && !StringsKt.isBlank(session.pass)) {
                        credentials = new Pair(session.user, session.pass);
                    } else {
                        credentials = null;
                    }
                    final String url;
                    if (credentials == null) {
                        url = null;
                    } else {
                        // Both credential segments are URL-encoded as UTF-8, so a space becomes
                        // "+" and a slash "%2F"; streamId and ext are appended as they are, for
                        // example id 123 and ext mkv end the path with "/123.mkv".
                        url = "http://stream.example/movie/" + URLEncoder.encode((String) credentials.getFirst(), "UTF-8") + "/"
                                + URLEncoder.encode((String) credentials.getSecond(), "UTF-8") + "/" + ref.streamId + "." + ref.ext;
                    }
                    if (url == null) {
                        Toast.makeText(this, "Session expirée, relancez l'application", 1).show();
                        return;
                    }
                    final Integer home = match.homeGoals;
                    final Integer away = match.awayGoals;
                    final String score;
                    // The score is added only when both goals are known, for example "Home – Away
                    // 2-1"; if one side is missing the whole score is dropped.
                    if (home != null && away != null) {
                        score = "  " + home + "-" + away;
                    } else {
                        score = "";
                    }
                    final String title = match.home + " \u2013 " + match.away + score;
                    // The player gets one-element lists with start index 0: the replay URL, its
                    // title and the home logo.
                    final List urls = CollectionsKt.listOf(url);
                    final List titles = CollectionsKt.listOf(title);
                    final List logos = CollectionsKt.listOf(match.homeLogo);
                    final String detail = ref.ch;
                    // The detail string is passed only when non-blank, else null, under the fixed
                    // "Replay" label.
                    AppUtils.startPlayer(this, urls, titles, 0, false, false, logos, null, false, "Replay", false, CollectionsKt.emptyList(), false,
                            StringsKt.isBlank(detail) ? null : detail);
                    return;
                }
                // Neither watchable nor replayable: the message depends on whether the match is
                // finished.
                Toast.makeText(this,
                        match.isFinished() ? "Match terminé · pas de replay pour ce match"
                        : "La chaîne de ce match n'est pas encore indiquée", 0).show();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only tells the compiler that this
            // path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Vertical rounded panel shared by the standings and scorers cards.
     */
    public final LinearLayout buildCard() {
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(this.dp(12), this.dp(10), this.dp(12), this.dp(12));
        linearLayout.setBackground(this.roundedBackground(-15985135, 18));
        return linearLayout;
    }

    /**
     * Reconstruit le rail, les chips et le contenu de l'onglet courant.
     */
    public final void render() {
        // Nothing can be drawn without data, so the previous views stay as they were.
        final LeaguesData set = this.schedule;
        if (set == null) {
            return;
        }
        // The clock is refreshed on every render as well as by its own timer task.
        this.clock.setText(new SimpleDateFormat("HH:mm", Locale.FRANCE).format(new Date()));
        // The rail is rebuilt from scratch with the logo first, so rail entries follow the image.
        this.rail.removeAllViews();
        final ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.ic_match_center);
        final LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(this.dp(46), this.dp(46));
        logoParams.bottomMargin = this.dp(10);
        this.rail.addView(logo, logoParams);
        // Sum of liveCount over every league, shown as the badge on the all entry.
        int totalLive = 0;
        for (final Object item : (Iterable) set.leagues) {
            totalLive = ((League) item).liveCount() + totalLive;
        }
        addRailItem(this, -2, "Tout", null, "\u26a1", totalLive, -1);
        final Object leagues = set.leagues;
        // leagueIndex follows list order, the same indexing currentLeague and the match filter
        // use.
        int leagueIndex = 0;
        for (final Object item : (Iterable) leagues) {
            final League league = (League) item;
            addRailItem(this, leagueIndex, league.name, league.logoUrl(), null, league.liveCount(), -1);
            leagueIndex++;
        }
        final String favorite = ScoreRepository.getFavoriteTeam(this);
        // A blank favorite shows a fixed label instead of the team name.
        final String favoriteLabel = StringsKt.isBlank(favorite) ? "Mon équipe" : favorite;
        // Counts live matches involving the favorite across all leagues, for the badge on the
        // favorite entry.
        int favoriteLive = 0;
        for (final Object item : (Iterable) leagues) {
            int count = 0;
            for (final Object m : ((League) item).matches) {
                final Match match = (Match) m;
                if (match.isLive() && match.involvesTeam(favorite)) {
                    count++;
                }
            }
            favoriteLive += count;
        }
        // The favorite entry always comes last, with index -1 and a fixed color.
        addRailItem(this, -1, favoriteLabel, null, "\u2605", favoriteLive, -10934);
        this.modeBox.removeAllViews();
        final int selectedColor = this.colorAccent;
        final int idleColor = this.colorSubtle;
        // Tab chips 0, 1 and 2 are tagged "MO:n" and selected by equality with mode.
        for (final Pair pair : (List<Pair>) CollectionsKt.listOf(new Pair[]{new Pair(0, "\u26bd Matchs"),
                new Pair(1, "Classement"), new Pair(2, "Buteurs")})) {
            final int value = ((Number) pair.getFirst()).intValue();
            final String label = (String) pair.getSecond();
            final boolean selected = value == this.mode;
            final TextView chip = this.makeText(label, 12.5f, selected ? selectedColor : idleColor, true);
            chip.setMaxLines(1);
            chip.setPadding(this.dp(12), this.dp(5), this.dp(12), this.dp(5));
            chip.setFocusable(true);
            chip.setClickable(true);
            chip.setTag("MO:" + value);
            chip.setBackground(this.chipBackground(selected, false));
            chip.setOnClickListener(new SelectionClickListener(this, value, 1));
            this.modeBox.addView(chip);
        }
        this.topDays.removeAllViews();
        // Day chips -1, 0 and 1 are tagged "D:n"; none shows as selected while liveOnly is on.
        for (final Pair pair : (List<Pair>) CollectionsKt.listOf(new Pair[]{new Pair(-1, "Hier"),
                new Pair(0, "Aujourd'hui"), new Pair(1, "Demain")})) {
            final int value = ((Number) pair.getFirst()).intValue();
            final String label = (String) pair.getSecond();
            final boolean selected = value == this.dayOffset && !this.liveOnly;
            final TextView chip = this.makeText(label, 12.5f, selected ? selectedColor : idleColor, true);
            chip.setMaxLines(1);
            chip.setPadding(this.dp(12), this.dp(5), this.dp(12), this.dp(5));
            chip.setFocusable(true);
            chip.setClickable(true);
            chip.setTag("D:" + value);
            chip.setBackground(this.chipBackground(selected, false));
            chip.setOnClickListener(new SelectionClickListener(this, value, 2));
            this.topDays.addView(chip);
        }
        // The day, live and replay chips are shown only on the Matches tab and removed from layout
        // otherwise.
        this.topDays.setVisibility(this.mode == 0 ? View.VISIBLE : View.GONE);
        this.liveChip.setVisibility(this.mode == 0 ? View.VISIBLE : View.GONE);
        this.replayChip.setVisibility(this.mode == 0 ? View.VISIBLE : View.GONE);
        final int muted = this.colorMuted;
        // Starts as the shared empty list; it stands in for unselected leagues below and for a
        // league with no table.
        List entries = EmptyList.INSTANCE;
        // Non-Matches tabs rebuild body and return before any match logic, so the live and replay
        // chip texts keep their last values.
        if (this.mode != 0) {
            this.body.removeAllViews();
            // Standings tab: a title row, then a row with the standings card and a short scorers
            // card.
            if (this.mode == 1) {
                final League league = this.currentLeague(set);
                final LinearLayout title = new LinearLayout(this);
                title.setOrientation(0);
                title.setGravity(80);
                title.setPadding(this.dp(4), this.dp(4), 0, this.dp(8));
                title.addView(this.makeText(league != null ? league.name : "", 19.0f, -1, true));
                this.body.addView(title);
                final LinearLayout columnsRow = new LinearLayout(this);
                columnsRow.setOrientation(0);
                final LinearLayout card = this.buildCard();
                final String favoriteTeam = ScoreRepository.getFavoriteTeam(this);
                List groups = entries;
                // A null league leaves groups as the empty list, which leads to the no-standings
                // message.
                final ArrayList rankings = league != null ? league.table : null;
                if (rankings != null) {
                    groups = rankings;
                }
                // With the favorite filter, only groups holding a row with the favorite's exact
                // name are kept; break stops the scan so each group is added once.
                if (this.selectedTeam == -1) {
                    final ArrayList filtered = new ArrayList();
                    for (final Object group : groups) {
                        for (final Object row : ((Group) group).rows) {
                            if (((Standing) row).name.equals(favoriteTeam)) {
                                filtered.add(group);
                                break;
                            }
                        }
                    }
                    groups = filtered;
                }
                // An empty result shows the resource message and skips the legend and hint.
                if (groups.isEmpty()) {
                    card.addView(this.makeText(this.getString(R.string.score_no_standings), 13.0f, idleColor, false));
                } else {
                    // zones maps team name to zone code; without a league an empty map is used, so
                    // every bar is transparent.
                    final Map zones = league != null ? league.zones : MapsKt.emptyMap();
                    boolean first = true;
                    for (final Object item : groups) {
                        final Group ranking = (Group) item;
                        // Group titles appear only when there is more than one group and the name
                        // is not blank.
                        if (groups.size() > 1 && !StringsKt.isBlank(ranking.name)) {
                            final TextView groupTitle = this.makeText(ranking.name, 12.0f, muted, true);
                            groupTitle.setPadding(this.dp(4), this.dp(10), 0, this.dp(4));
                            card.addView(groupTitle);
                        }
                        // Each group repeats the column header row with fixed labels.
                        card.addView(this.buildStandingRow(null, "#", "", "Équipe", "J", "Diff", "Pts", true, false, false));
                        // rowIndex restarts per group, so striping restarts too: rows 1, 3, 5 of
                        // each group are striped.
                        int rowIndex = 0;
                        for (final Object rowItem : ranking.rows) {
                            final Standing standing = (Standing) rowItem;
                            final boolean isFavorite = standing.name.equals(favoriteTeam);
                            final String team = standing.name;
                            final String zone = (String) zones.get(team);
                            final int goalDifference = standing.goalDifference;
                            // Positive differences get a plus sign: 5 gives "+5", 0 gives "0" and
                            // -3 gives "-3".
                            final String diff = (goalDifference > 0 ? "+" : "") + goalDifference;
                            final View row = this.buildStandingRow(zone, String.valueOf(standing.position), standing.logo,
                                    standing.name, String.valueOf(standing.played), diff, String.valueOf(standing.points),
                                    false, isFavorite, rowIndex % 2 == 1);
                            row.setFocusable(true);
                            row.setClickable(true);
                            // Only the very first data row across all groups is tagged "first";
                            // the others get "T:group:team", for example "T:A:Team".
                            row.setTag(first ? "first" : "T:" + ranking.name + ":" + team);
                            // Each row carries its Standing to an ActionClickListener of kind 15.
                            row.setOnClickListener(new ActionClickListener(this, 15, standing));
                            card.addView(row);
                            rowIndex++;
                            first = false;
                        }
                    }
                    // The legend appears only when the league has zone data.
                    if (!zones.isEmpty()) {
                        final LinearLayout legend = new LinearLayout(this);
                        legend.setOrientation(0);
                        legend.setGravity(16);
                        legend.setPadding(this.dp(6), this.dp(10), 0, 0);
                        // For cup leagues the first two labels change and the relegation entry is
                        // skipped.
                        final boolean qualifier = league != null && league.cup;
                        final int relegation = this.colorRelegationZone;
                        for (final Pair pair : (List<Pair>) CollectionsKt.listOf(new Pair[]{
                                new Pair(this.colorChampions, qualifier ? "Qualifié" : "Ligue des champions"),
                                new Pair(this.colorEurope, qualifier ? "Barrages" : "Coupe d'Europe"),
                                new Pair(relegation, "Relégation")})) {
                            final int color = ((Number) pair.getFirst()).intValue();
                            final String label = (String) pair.getSecond();
                            if (!qualifier || color != relegation) {
                                final View dot = new View(this);
                                dot.setBackground(this.roundedBackground(color, 3));
                                final LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(this.dp(10), this.dp(10));
                                dotParams.rightMargin = this.dp(5);
                                legend.addView(dot, dotParams);
                                final TextView legendText = this.makeText(label, 11.0f, idleColor, true);
                                legendText.setPadding(0, 0, this.dp(14), 0);
                                legend.addView(legendText);
                            }
                        }
                        card.addView(legend);
                    }
                    final TextView hint = this.makeText("OK sur une équipe = ★ mon équipe", 10.5f, -9468553, false);
                    hint.setPadding(this.dp(6), this.dp(6), 0, 0);
                    card.addView(hint);
                }
                // Weights 2 and 1 give the standings card about two thirds of the row and the
                // scorers card one third; scorers are capped at 7 here.
                final LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(0, -2, 2.0f);
                cardParams.rightMargin = this.dp(10);
                columnsRow.addView(card, cardParams);
                columnsRow.addView(this.buildScorersCard(league, 7), new LinearLayout.LayoutParams(0, -2, 1.0f));
                this.body.addView(columnsRow);
            } else {
                // Scorers tab: the league title and up to 20 scorers.
                final League league = this.currentLeague(set);
                final TextView title = this.makeText(league != null ? league.name : "", 19.0f, -1, true);
                title.setPadding(this.dp(4), this.dp(4), 0, this.dp(8));
                this.body.addView(title);
                this.body.addView(this.buildScorersCard(league, 20));
            }
            return;
        }
        // Re-reads the same field render checked above, so it is non-null here.
        final LeaguesData current = this.schedule;
        if (current != null) {
            final String favoriteTeam = ScoreRepository.getFavoriteTeam(this);
            final ArrayList all = new ArrayList();
            int index = 0;
            for (final Object item : (Iterable) current.leagues) {
                final League league = (League) item;
                final int selected = this.selectedTeam;
                final Iterable part;
                // A chosen league index keeps only that league; its matches go through the filter
                // below.
                if (selected >= 0 && index != selected) {
                    part = entries;
                } else {
                    final ArrayList filtered = new ArrayList();
                    for (final Object m : (Iterable) league.matches) {
                        final Match match = (Match) m;
                        // With selectedTeam -1 only matches involving the favorite pass; -2 and
                        // league indices keep every match.
                        if (this.selectedTeam != -1 || match.involvesTeam(favoriteTeam)) {
                            filtered.add(match);
                        }
                    }
                    final ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
                    for (final Object m : filtered) {
                        // Each match is wrapped with its league name, which the cards show under
                        // the time.
                        mapped.add(new LeagueKey((Match) m, league.name));
                    }
                    part = mapped;
                }
                CollectionsKt.addAll(all, part);
                index++;
            }
            entries = all;
        }
        // Counts cached replays over all filtered entries on any day, not just the chosen day.
        int replayCount = 0;
        for (final Object item : entries) {
            final LeagueKey entry = (LeagueKey) item;
            if (entry.match.isFinished() && ((Map) ReplayApi.cache).containsKey(entry.match.matchId)) {
                replayCount++;
            }
        }
        // For example 4 replays give "🎬 Replays 4"; zero leaves the plain label.
        this.replayChip.setText("🎬 Replays" + (replayCount > 0 ? " " + replayCount : ""));
        this.replayChip.setBackground(this.chipBackground(this.replayMode, false));
        this.replayChip.setTextColor(!this.replayMode ? muted : selectedColor);
        // Replay mode lists every filtered finished match with a cached replay, whatever the day.
        if (this.replayMode) {
            this.body.removeAllViews();
            // The favorite filter without a chosen favorite shows only the pick-team message.
            if (this.selectedTeam == -1 && StringsKt.isBlank(ScoreRepository.getFavoriteTeam(this))) {
                this.body.addView(this.buildMessageView(this.getString(R.string.score_pick_team)));
                return;
            }
            final ArrayList replays = new ArrayList();
            for (final Object item : entries) {
                final LeagueKey entry = (LeagueKey) item;
                if (entry.match.isFinished() && ((Map) ReplayApi.cache).containsKey(entry.match.matchId)) {
                    replays.add(item);
                }
            }
            // The order comes from FieldComparator with kind 8.
            final List sorted = CollectionsKt.sortedWith(replays, new FieldComparator(8));
            this.body.addView(this.buildSectionHeader(muted, "\ud83c\udfac REPLAYS \u00b7 MATCHS DES 3 DERNIERS JOURS"));
            if (sorted.isEmpty()) {
                this.body.addView(this.buildMessageView("Aucun replay pour le moment. Les matchs sont disponibles quelques minutes apr\u00e8s le coup de sifflet final."));
                return;
            }
            // A fresh flag for this branch, handed to the tagger for the grid cards.
            final Ref.BooleanRef firstFlag = new Ref.BooleanRef();
            firstFlag.element = true;
            this.renderMatchRows(sorted, new FirstViewTagger(firstFlag, 0));
            return;
        }
        // The live count also spans all filtered entries on any day.
        int liveCount = 0;
        for (final Object item : entries) {
            if (((LeagueKey) item).match.isLive()) {
                liveCount++;
            }
        }
        // For example 2 live matches give "● En direct 2".
        this.liveChip.setText("● En direct" + (liveCount > 0 ? " " + liveCount : ""));
        this.liveChip.setBackground(this.chipBackground(this.liveOnly, true));
        this.liveChip.setTextColor(this.liveOnly ? -1 : -38016);
        this.body.removeAllViews();
        // Le premier élément créé reçoit le tag "first"
        final Ref.BooleanRef firstFlag = new Ref.BooleanRef();
        firstFlag.element = true;
        // The favorite filter without a favorite stops here, before any section is drawn.
        if (this.selectedTeam == -1 && StringsKt.isBlank(ScoreRepository.getFavoriteTeam(this))) {
            this.body.addView(this.buildMessageView(this.getString(R.string.score_pick_team)));
            return;
        }
        // Keeps only entries whose start falls on the day chosen by dayOffset.
        final ArrayList ofDay = new ArrayList();
        for (final Object item : entries) {
            final long start = ((LeagueKey) item).match.startTime;
            // Midnight is recomputed for each entry from the current clock in the device time
            // zone.
            final Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            final long delta = start - midnight.getTimeInMillis();
            // Nombre de jours depuis minuit, arrondi vers le bas
            long days = delta / 86400000L;
            // The XOR is negative only when delta is negative, and Java division truncates toward
            // zero, so one is subtracted: 23:00 yesterday gives delta -3 600 000, truncated to 0
            // and adjusted to -1; 01:00 tomorrow gives 90 000 000, which divides to 1.
            if ((delta ^ 86400000L) < 0L && 86400000L * days != delta) {
                days += -1L;
            }
            // The long is narrowed to int before comparing with dayOffset.
            if ((int) days == this.dayOffset) {
                ofDay.add(item);
            }
        }
        final ArrayList liveEntries = new ArrayList();
        for (final Object item : ofDay) {
            if (((LeagueKey) item).match.isLive()) {
                liveEntries.add(item);
            }
        }
        // Live matches of the day, ordered by FieldComparator with kind 6.
        final List live = CollectionsKt.sortedWith(liveEntries, new FieldComparator(6));
        // The live section and strip are added only when there are live matches that day.
        if (!live.isEmpty()) {
            this.body.addView(this.buildSectionHeader(-38016, "\u25cf EN DIRECT"));
            final LinearLayout strip = new LinearLayout(this);
            strip.setOrientation(0);
            strip.setPadding(this.dp(2), this.dp(4), this.dp(2), this.dp(8));
            strip.setClipToPadding(false);
            for (final LeagueKey entry : (List<LeagueKey>) live) {
                final Match match = entry.match;
                final LinearLayout card = new LinearLayout(this);
                card.setOrientation(1);
                card.setTag("M:" + match.matchId);
                card.setFocusable(true);
                card.setClickable(true);
                card.setPadding(this.dp(16), this.dp(12), this.dp(16), this.dp(12));
                final StateListDrawable background = new StateListDrawable();
                final GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                // Focused live cards get a stronger gradient and a 3 dp stroke in colorMuted; idle
                // ones a darker gradient and a 1 dp stroke.
                final GradientDrawable focused = new GradientDrawable(orientation, new int[]{-15185365, -15649504});
                focused.setCornerRadius(this.dp(18));
                focused.setStroke(this.dp(3), muted);
                background.addState(new int[]{android.R.attr.state_focused}, focused);
                final GradientDrawable idle = new GradientDrawable(orientation, new int[]{-15650017, -16047594});
                idle.setCornerRadius(this.dp(18));
                idle.setStroke(this.dp(1), -2130760115);
                background.addState(new int[0], idle);
                card.setBackground(background);
                final LinearLayout cardHeader = new LinearLayout(this);
                cardHeader.setOrientation(0);
                cardHeader.setGravity(16);
                final TextView leagueText = this.makeText(entry.league, 11.5f, idleColor, true);
                leagueText.setMaxLines(1);
                leagueText.setEllipsize(TextUtils.TruncateAt.END);
                cardHeader.addView(leagueText, new LinearLayout.LayoutParams(0, -2, 1.0f));
                final String minuteText;
                // Half time shows "MT"; otherwise the minute gets an apostrophe, and a null minute
                // leaves just "'".
                if (match.status.equals("HT")) {
                    minuteText = "MT";
                } else {
                    Object minute = match.minute;
                    if (minute == null) {
                        minute = "";
                    }
                    minuteText = minute + "'";
                }
                final TextView minuteView = this.makeText(minuteText, 12.0f, muted, true);
                minuteView.setPadding(this.dp(8), this.dp(1), this.dp(8), this.dp(1));
                minuteView.setBackground(this.roundedBackground(783872058, 10));
                cardHeader.addView(minuteView);
                card.addView(cardHeader);
                // Live rows pass the goals directly, so a null goal count shows no score for that
                // side.
                final LinearLayout homeRow = this.buildTeamRow(match.home, match.homeLogo, match.homeGoals, 17.0f, true);
                final LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(-1, -2);
                homeParams.topMargin = this.dp(8);
                card.addView(homeRow, homeParams);
                card.addView(this.buildTeamRow(match.away, match.awayLogo, match.awayGoals, 17.0f, true));
                // Watchable matches show the cleaned channel in colorMuted; others show a
                // placeholder in the subtle color.
                final String channelText = isWatchable(match) ? "\u25b6  " + cleanChannelName(match.channelName) : "Chaîne bientôt indiquée";
                final TextView channelView = this.makeText(channelText, 12.5f, isWatchable(match) ? muted : idleColor, true);
                channelView.setPadding(this.dp(10), this.dp(4), this.dp(10), this.dp(4));
                final LinearLayout.LayoutParams channelParams = wrapParams();
                channelParams.topMargin = this.dp(6);
                card.addView(channelView, channelParams);
                // Kind 2 focus handling gets the match and the channel view; kind 1 marks a live
                // strip click.
                card.setOnFocusChangeListener(new FocusChangeHandler(this, match, channelView, 2));
                card.setOnClickListener(new ScoreClickListener(this, match, 1));
                // Card width in dp: 960 dp wide with 3 columns gives (960 - 152) / 3 = 269; 600 dp
                // with 2 columns gives 224, raised to the 240 minimum.
                int width = (this.getResources().getConfiguration().screenWidthDp - 152) / (this.columns >= 3 ? 3 : 2);
                if (width < 240) {
                    width = 240;
                }
                final LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(this.dp(width), -2);
                cardParams.rightMargin = this.dp(10);
                card.setLayoutParams(cardParams);
                // The first live card's "M:" tag is replaced by "first", and the cleared flag
                // keeps later cards from taking it.
                if (firstFlag.element) {
                    card.setTag("first");
                    firstFlag.element = false;
                }
                strip.addView(card);
            }
            // The strip scrolls sideways, so any number of live cards fits in one row.
            final HorizontalScrollView scroll = new HorizontalScrollView(this);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.setClipToPadding(false);
            scroll.addView(strip);
            this.body.addView(scroll);
        }
        // In live-only mode nothing else is drawn, with a message when there are no live matches
        // that day.
        if (this.liveOnly) {
            if (live.isEmpty()) {
                this.body.addView(this.buildMessageView("Aucun match en direct pour le moment"));
            }
            return;
        }
        // Upcoming means neither live nor finished, ordered by FieldComparator with kind 7.
        final ArrayList upcomingEntries = new ArrayList();
        for (final Object item : ofDay) {
            final LeagueKey entry = (LeagueKey) item;
            if (!entry.match.isLive() && !entry.match.isFinished()) {
                upcomingEntries.add(item);
            }
        }
        final List upcoming = CollectionsKt.sortedWith(upcomingEntries, new FieldComparator(7));
        final ArrayList finishedEntries = new ArrayList();
        for (final Object item : ofDay) {
            if (((LeagueKey) item).match.isFinished()) {
                finishedEntries.add(item);
            }
        }
        // Finished matches of the day, ordered by FieldComparator with kind 9.
        final List finished = CollectionsKt.sortedWith(finishedEntries, new FieldComparator(9));
        if (!upcoming.isEmpty()) {
            // The evening label is used only for today; other days get the plain upcoming label.
            this.body.addView(this.buildSectionHeader(idleColor, this.dayOffset == 0 ? "CE SOIR \u00b7 \u00c0 VENIR" : "\u00c0 VENIR"));
            // The same firstFlag is handed to the upcoming and finished taggers after the live
            // strip has used it.
            this.renderMatchRows(upcoming, new FirstViewTagger(firstFlag, 1));
        }
        if (!finished.isEmpty()) {
            this.body.addView(this.buildSectionHeader(idleColor, "TERMIN\u00c9S"));
            this.renderMatchRows(finished, new FirstViewTagger(firstFlag, 2));
        }
        // The no-match message appears only when all three sections are empty.
        if (live.isEmpty() && upcoming.isEmpty() && finished.isEmpty()) {
            this.body.addView(this.buildMessageView(this.getString(R.string.score_no_match)));
        }
    }

    /**
     * Color n with corner radius n2 in dp; a large radius such as 999 turns a small square view
     * into a circle.
     */
    public final GradientDrawable roundedBackground(final int n, final int n2) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(n);
        gradientDrawable.setCornerRadius(this.dp(n2));
        return gradientDrawable;
    }

    /**
     * n caps the rows: 7 beside the standings, 20 on the scorers tab.
     */
    public final LinearLayout buildScorersCard(final League league, final int n) {
        final LinearLayout card = this.buildCard();
        final TextView text = this.makeText("⚽ Meilleurs buteurs", 15.0f, -1, true);
        text.setPadding(this.dp(4), 0, 0, this.dp(8));
        card.addView(text);
        final Iterable scorers = (league != null) ? league.scorers : null;
        // A null league or null scorer list becomes empty; take keeps at most n in the given
        // order.
        final List top = CollectionsKt.take(scorers == null ? EmptyList.INSTANCE : scorers, n);
        if (top.isEmpty()) {
            card.addView(this.makeText(this.getString(R.string.score_no_scorers), 13.0f, this.colorSubtle, false));
            return card;
        }
        int position = 0;
        for (final Object next : top) {
            final Scorer scorer = (Scorer) next;
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(0);
            linearLayout.setGravity(16);
            linearLayout.setPadding(this.dp(10), this.dp(7), this.dp(12), this.dp(7));
            linearLayout.setFocusable(true);
            // Only the scorers tab tags row 0 "first", leaving that tag to the standings row on
            // tab 1; other rows get "B:n".
            linearLayout.setTag((this.mode == 2 && position == 0) ? "first" : ("B:" + position));
            final StateListDrawable background = new StateListDrawable();
            final GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(this.colorCard);
            gradientDrawable.setCornerRadius(this.dp(12));
            gradientDrawable.setStroke(this.dp(2), -1);
            background.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
            final GradientDrawable gradientDrawable2 = new GradientDrawable();
            // Row 0 gets a brighter default fill than the rest, and focus adds the stroke.
            gradientDrawable2.setColor((position == 0) ? 318767103 : 150994943);
            gradientDrawable2.setCornerRadius(this.dp(12));
            background.addState(new int[0], gradientDrawable2);
            linearLayout.setBackground(background);
            // Rank is shown from 1, so position 0 reads "1".
            linearLayout.addView(this.makeText(String.valueOf(position + 1), 15.0f, (position == 0) ? this.colorMuted : this.colorSubtle, true),
                    new LinearLayout.LayoutParams(this.dp(26), -2));
            final ImageView imageView = new ImageView(this);
            if (!StringsKt.isBlank(scorer.logo)) {
                // The logo is requested at twice the 26 dp slot, and the slot is kept even when
                // the logo is blank.
                final int size = this.dp(26) * 2;
                ((RequestBuilder) Glide.with(this).load(scorer.logo).override(size, size)).into(imageView);
            }
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.dp(26), this.dp(26));
            layoutParams.rightMargin = this.dp(10);
            linearLayout.addView(imageView, layoutParams);
            final LinearLayout names = new LinearLayout(this);
            names.setOrientation(1);
            final TextView text2 = this.makeText(scorer.name, 14.0f, -1, true);
            text2.setMaxLines(1);
            text2.setEllipsize(TextUtils.TruncateAt.END);
            names.addView(text2);
            final TextView text3 = this.makeText(scorer.team, 11.0f, this.colorSubtle, false);
            text3.setMaxLines(1);
            text3.setEllipsize(TextUtils.TruncateAt.END);
            names.addView(text3);
            linearLayout.addView(names, new LinearLayout.LayoutParams(0, -2, 1.0f));
            // The goal count is large and, for the leader, drawn in colorMuted.
            linearLayout.addView(this.makeText(String.valueOf(scorer.goals), 20.0f, (position == 0) ? this.colorMuted : -1, true));
            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams2.bottomMargin = this.dp(6);
            card.addView(linearLayout, layoutParams2);
            position++;
        }
        return card;
    }

    public final TextView buildSectionHeader(final int n, final String text) {
        // n is the text color; the 0.18 em letter spacing spreads the caps.
        final TextView text2 = this.makeText(text, 12.0f, n, true);
        text2.setLetterSpacing(0.18f);
        text2.setPadding(this.dp(4), this.dp(10), 0, this.dp(6));
        return text2;
    }

    /**
     * The cast to the unchecked type parameter is erased, so any Throwable, checked or not, leaves
     * unchanged; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
