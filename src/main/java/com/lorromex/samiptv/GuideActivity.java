/*
 * Displays a program guide over a three-hour window that starts at the current half-hour boundary.
 * onLaunch sets up the list, the three buttons and the timeline, then starts GuideLoadCoroutine.
 * showSelection records the chosen channel, updates the channel button and, for a non-null
 * channel, cancels any earlier guide load before launching GuideRowsLoadCoroutine. setLoading and
 * showMessage share the gd_message view: starting a load hides the message, but stopping one does
 * not bring it back.
 */
package com.lorromex.samiptv;

import app.iptv.Category;
import app.iptv.GatedActivity;
import app.iptv.GuideAdapter;
import app.iptv.GuideClickListener;
import app.iptv.GuideLoadCoroutineKt;
import app.iptv.GuideRowsLoadCoroutineKt;
import app.iptv.GuideRow;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

import kotlin.collections.EmptyList;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class GuideActivity extends GatedActivity {
    public Job loadJob;
    public GuideAdapter adapter;
    public long windowStart;
    /**
     * 10,800,000 ms is three hours, so buildTimeline produces six half-hour slots.
     */
    public final long windowLength = 10800000;
    /**
     * Times are formatted as 24-hour HH:mm with the French locale, in the device's default time
     * zone.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.FRANCE);
    public Category selectedChannel;
    public List<GuideRow> items = EmptyList.INSTANCE;
    public List<Category> placeholder = EmptyList.INSTANCE;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onLaunch(Bundle bundle) {
        setContentView(R.layout.activity_guide);
        long now = System.currentTimeMillis();
        // Rounds down to a multiple of 1,800,000 ms (30 minutes) since the epoch; for example,
        // 10:47:12 UTC becomes 10:30:00.
        this.windowStart = now - (now % 1800000);
        this.adapter = new GuideAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.gd_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        GuideAdapter guideAdapter = this.adapter;
        if (guideAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView.setAdapter(guideAdapter);
        ((Button) findViewById(R.id.gd_prev)).setOnClickListener(new GuideClickListener(this, 0));
        ((Button) findViewById(R.id.gd_next)).setOnClickListener(new GuideClickListener(this, 1));
        ((Button) findViewById(R.id.gd_channel)).setOnClickListener(new GuideClickListener(this, 2));
        buildTimeline();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> GuideLoadCoroutineKt.loadGuideCategories(this, cont));
    }

    public final void buildTimeline() {
        TimelineLayout timelineLayout = (TimelineLayout) findViewById(R.id.gd_timeline);
        timelineLayout.setWindowStart(this.windowStart);
        timelineLayout.setWindowEnd(this.windowStart + this.windowLength);
        timelineLayout.removeAllViews();
        long j = this.windowStart;
        // Adds one label per 30-minute step while the step is inside the window. Each label is
        // tagged with a ValuePair of its start and end millis, for example (windowStart,
        // windowStart + 1800000) for the first label.
        while (j < this.windowStart + this.windowLength) {
            TextView textView = new TextView(this);
            textView.setText(this.timeFormat.format(Long.valueOf(j)));
            textView.setTextColor(-5589811);
            textView.setTextSize(2, 11.0f);
            textView.setGravity(16);
            textView.setTag(new Pair(Long.valueOf(j), Long.valueOf(1800000 + j)));
            j += 1800000;
            timelineLayout.addView(textView);
        }
        timelineLayout.requestLayout();
        timelineLayout.invalidate();
    }

    public final void setLoading(boolean z) {
        ((ProgressBar) findViewById(R.id.gd_progress)).setVisibility(z ? 0 : 8);
        // Starting a load hides any earlier message. Passing false only hides the progress bar and
        // leaves the message hidden.
        if (z) {
            ((TextView) findViewById(R.id.gd_message)).setVisibility(8);
        }
    }

    public final void showMessage(String str) {
        TextView textView = (TextView) findViewById(R.id.gd_message);
        textView.setText(str);
        textView.setVisibility(0);
    }

    public final void showSelection(Category category) {
        String str;
        this.selectedChannel = category;
        Button button = (Button) findViewById(R.id.gd_channel);
        // A null channel, or one without a name, shows "—" on the button.
        if (category == null || (str = category.name) == null) {
            str = "—";
        }
        button.setText(getString(R.string.gd_channel_button, str));
        // With no channel the method returns before cancelling or starting a load, so any earlier
        // loadJob keeps running.
        if (category == null) {
            String str2 = getString(R.string.gd_none);
            Intrinsics.checkNotNullExpressionValue(str2, "getString(...)");
            showMessage(str2);
            return;
        }
        Job loadJob = this.loadJob;
        // Cancels the previous load before a new one starts, so that only the newest selection is
        // being loaded.
        if (loadJob != null) {
            loadJob.cancel(null);
        }
        setLoading(true);
        this.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> GuideRowsLoadCoroutineKt.loadGuide(category, this, cont));
    }
}
