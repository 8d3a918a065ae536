/*
 * Shows one event, looked up by the "id" intent extra: a colored backdrop, an image, an icon
 * badge, the name and subtitle, then one header and one list per content block. onCreate resolves
 * the event, calls showEvent and then starts LoadEventJob. showEvent builds every view on the main
 * thread and launches one background task per block, keeping each handle in jobs so that the next
 * call can cancel them. Every block's LoadingHandler shares the same two IntHolder counters, total
 * and finished, which are created fresh on each showEvent call.
 */
package com.lorromex.samiptv;

import app.iptv.AppUtils;
import app.iptv.Channel2;
import app.iptv.ChannelRowBuilder;
import app.iptv.ContentBlock;
import app.iptv.EpisodeClickHandler;
import app.iptv.Event;
import app.iptv.EventLoadTask;
import app.iptv.ItemAdapter;
import app.iptv.LoadChannelsTask;
import app.iptv.LoadEventJob;
import app.iptv.LoadingHandler;
import app.iptv.MatchItem;
import app.iptv.MultiTypeAdapter;
import app.iptv.OpenEntryHandler;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import com.bumptech.glide.Glide;
import kotlin.ranges.RangesKt;
import com.bumptech.glide.RequestBuilder;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import androidx.appcompat.app.AppCompatActivity;

public final class EventActivity extends AppCompatActivity {
    public LinearLayout rowsLayout;
    public TextView statusView;
    /**
     * Task handles from the latest showEvent call. They are cancelled and cleared at the start of
     * every call, so no task from an earlier event keeps running alongside the new rows.
     */
    public final ArrayList jobs = new ArrayList();
    public String eventId = "";
    /**
     * Class-init marker that ListClickListener reads (int current = EventActivity.type).
     */
    public static final int type = 0;

    /**
     * Multiplies by the display density and truncates toward zero: 8 dp at density 2.0 gives 16
     * px, and 3 dp at 1.5 gives 4 px (4.5 truncated).
     */
    public final int dpToPx(int i) {
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    /**
     * The rows container under the name Kotlin code reads it by (ChannelRowBuilder: activity.rows).
     */
    public final LinearLayout getRows() {
        return this.rowsLayout;
    }

    public final void showEvent(Event event) {
        Iterator<Job> it = this.jobs.iterator();
        while (it.hasNext()) {
            it.next().cancel(null);
        }
        this.jobs.clear();
        // colors must hold at least one entry, because its first and last values are read below;
        // with a single entry both are the same color.
        List<Integer> list = event.colors;
        int intValue = ((Number) list.get(0)).intValue();
        int intValue2 = ((Number) CollectionsKt.last(list)).intValue();
        View backdrop = findViewById(R.id.ev_backdrop);
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        int[] colorArray = CollectionsKt.toIntArray(list);
        backdrop.setBackground(new GradientDrawable(orientation, colorArray));
        View overlay = findViewById(R.id.ev_overlay);
        GradientDrawable.Orientation orientation2 = GradientDrawable.Orientation.TOP_BOTTOM;
        // The vertical overlay runs from the first color mixed at weight 0.75 with a fixed color,
        // down to that same fixed color.
        overlay.setBackground(new GradientDrawable(orientation2, new int[]{ColorUtils.blendARGB(intValue, -16315880, 0.75f), -16315880}));
        ImageView imageView = (ImageView) findViewById(R.id.ev_image);
        imageView.setAlpha(0.5f);
        String str = event.image;
        if (StringsKt.isBlank(str)) {
            imageView.setImageDrawable(null);
        } else {
            Glide.with(this).load(str).centerCrop().into(imageView);
        }
        TextView textView = (TextView) findViewById(R.id.ev_icon);
        String str2 = event.icon;
        textView.setText(str2);
        textView.setTextSize(38.0f);
        // The badge is GONE (8) when the icon text is blank and VISIBLE (0) otherwise.
        textView.setVisibility(StringsKt.isBlank(str2) ? 8 : 0);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is an oval. Its fill mixes the last gradient color at 0.35, and its stroke is 3
        // dp wide.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(ColorUtils.blendARGB(intValue2, -16777216, 0.35f));
        gradientDrawable.setStroke(dpToPx(3), -1);
        textView.setBackground(gradientDrawable);
        TextView textView2 = (TextView) findViewById(R.id.ev_name);
        String str3 = event.name;
        textView2.setText(str3);
        ((TextView) findViewById(R.id.ev_subtitle)).setText(event.subtitle);
        LinearLayout linearLayout = this.rowsLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rows");
            throw null;
        }
        // Removes every header, list and grid from the previous call before new ones are added.
        linearLayout.removeAllViews();
        TextView textView3 = this.statusView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        textView3.setText(getString(R.string.ev_loading));
        // total is the block count and finished starts at zero; both are handed to every
        // LoadingHandler created below.
        Ref.IntRef total = new Ref.IntRef();
        ArrayList arrayList = event.blocks;
        total.element = arrayList.size();
        Ref.IntRef finished = new Ref.IntRef();
        // With no blocks the loop never runs, so the status switches straight to the empty text;
        // otherwise it keeps the loading text.
        if (arrayList.isEmpty()) {
            TextView textView4 = this.statusView;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("status");
                throw null;
            }
            textView4.setText(getString(R.string.ev_empty));
        }
        Iterator<ContentBlock> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ContentBlock next = it2.next();
            String str4 = next.title;
            // A block with a blank title falls back to the event name.
            if (StringsKt.isBlank(str4)) {
                str4 = str3;
            }
            String str5 = next.type;
            boolean zEquals = str5.equals("live");
            TextView textView5 = new TextView(this);
            // Live headers get a bullet prefix and their own text color; every other type is drawn
            // in color -1.
            if (zEquals) {
                str4 = "●  ".concat(str4);
            }
            textView5.setText(str4);
            textView5.setTextColor(zEquals ? -45737 : -1);
            textView5.setTextSize(17.0f);
            textView5.setTypeface(textView5.getTypeface(), 1);
            textView5.setPadding(dpToPx(8), dpToPx(14), 0, dpToPx(2));
            LinearLayout linearLayout2 = this.rowsLayout;
            if (linearLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rows");
                throw null;
            }
            linearLayout2.addView(textView5);
            RecyclerView recyclerView = new RecyclerView(this, null);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
            recyclerView.setClipToPadding(false);
            recyclerView.setOverScrollMode(2);
            LinearLayout linearLayout3 = this.rowsLayout;
            if (linearLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rows");
                throw null;
            }
            linearLayout3.addView(recyclerView, new LinearLayout.LayoutParams(-1, -2));
            // The header and the list both start GONE; they are passed to this block's
            // LoadingHandler together with the shared counters.
            textView5.setVisibility(8);
            recyclerView.setVisibility(8);
            LoadingHandler loadingHandler = new LoadingHandler(textView5, recyclerView, this, total, finished, 0);
            switch (str5) {
                case "youtube": {
                    ArrayList arrayList2 = next.items;
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        MatchItem matchItem = (MatchItem) it3.next();
                        // Each YouTube item becomes a Channel2 built from its title and url, with
                        // the block's own title (not the fallback name) in the fourth slot.
                        arrayList3.add(new Channel2(matchItem.name, matchItem.yt, (String) null, next.title, (ArrayList) null, (String) null, (String) null, (String) null, 0, false, 1012));
                    }
                    EpisodeClickHandler episodeClickHandler = new EpisodeClickHandler(this, event);
                    ItemAdapter itemAdapter = new ItemAdapter(episodeClickHandler);
                    recyclerView.setAdapter(itemAdapter);
                    this.jobs.add(BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new EventLoadTask(this, arrayList3, itemAdapter, loadingHandler).run(cont)));
                    // continue skips the series/movie setup that follows the switch.
                    continue;
                }
                case "series":
                    break;
                case "live": {
                    // The screen width minus 40 dp is divided by 210 using integer division and
                    // then passed to RangesKt.coerceIn with 2 and 6. For example, 1000 dp gives 960 / 210 = 4.
                    int iI = RangesKt.coerceIn((getResources().getConfiguration().screenWidthDp - 40) / 210, 2, 6);
                    LinearLayout linearLayout4 = new LinearLayout(this);
                    linearLayout4.setOrientation(1);
                    linearLayout4.setVisibility(8);
                    LinearLayout linearLayout5 = this.rowsLayout;
                    if (linearLayout5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rows");
                        throw null;
                    }
                    // The hidden vertical container is inserted at the list's current index, so it
                    // sits between the header and the list.
                    linearLayout5.addView(linearLayout4, linearLayout5.indexOfChild(recyclerView), new LinearLayout.LayoutParams(-1, -2));
                    this.jobs.add(BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ChannelRowBuilder(next, this, linearLayout4, iI, loadingHandler, recyclerView).build(scope, cont)));
                    continue;
                }
                case "movie":
                    break;
                // Any other type gets no adapter and no task, so its header and list stay hidden
                // in rows; it is still counted in total.
                default:
                    continue;
            }
            // Series and movie blocks share the same row setup
            boolean zEquals3 = str5.equals("movie");
            OpenEntryHandler openEntryHandler = new OpenEntryHandler(zEquals3, this);
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(openEntryHandler);
            recyclerView.setAdapter(multiTypeAdapter);
            this.jobs.add(BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new LoadChannelsTask(scope, next, multiTypeAdapter, loadingHandler, zEquals3).run(cont)));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_event);
        this.rowsLayout = (LinearLayout) findViewById(R.id.ev_rows);
        this.statusView = (TextView) findViewById(R.id.ev_status);
        String stringExtra = getIntent().getStringExtra("id");
        // A missing extra becomes an empty id, which is still passed to findEvent.
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.eventId = stringExtra;
        Event event = AppUtils.findEvent(this, stringExtra);
        // When no event matches, the activity finishes before any view is filled or any task is
        // started.
        if (event == null) {
            finish();
            return;
        }
        showEvent(event);
        // This job is not added to jobs, so later showEvent calls never cancel it.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadEventJob(this, null));
    }
}
