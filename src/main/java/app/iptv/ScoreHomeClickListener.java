/*
 * Handles three controls of the score home screen, chosen by kind: index 0 toggles
 * liveOnly, 1 toggles replayMode, and any other index builds and shows a settings dialog entirely
 * in code. Turning either toggle on clears the other, and render runs after each change. The
 * dialog's buttons, its change-code link and its background task all share the one Dialog and
 * PreferenceStore created here.
 */
package app.iptv;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.lorromex.samiptv.ScoreHomeActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

import app.util.AppHelpers;
import app.youtube.DispatchAction;

public final class ScoreHomeClickListener implements View.OnClickListener {
    public final int kind;
    public final ScoreHomeActivity activity;

    public ScoreHomeClickListener(ScoreHomeActivity scoreHomeActivity, int i) {
        this.kind = i;
        this.activity = scoreHomeActivity;
    }

    @Override
    public final void onClick(View view) {
        ScoreHomeActivity scoreHomeActivity = this.activity;
        switch (this.kind) {
            case 0:
                boolean z = scoreHomeActivity.liveOnly;
                scoreHomeActivity.liveOnly = !z;
                // Switching liveOnly on also resets dayOffset to 0 and turns replay off; switching
                // it off leaves both as they were.
                if (!z) {
                    scoreHomeActivity.dayOffset = 0;
                    scoreHomeActivity.replayMode = false;
                }
                scoreHomeActivity.render();
                return;
            case 1:
                boolean z2 = scoreHomeActivity.replayMode;
                scoreHomeActivity.replayMode = !z2;
                // Turning replay on clears liveOnly. Focus then returns to replayChip, which must
                // already be set or the click ends in an exception.
                if (!z2) {
                    scoreHomeActivity.liveOnly = false;
                }
                scoreHomeActivity.render();
                View view2 = scoreHomeActivity.replayChip;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("replayChip");
                    throw null;
                }
                view2.requestFocus();
                return;
            default:
                int i = ScoreHomeActivity.defaultMode;
                AppCompatActivity context = scoreHomeActivity;
                Intrinsics.checkNotNullParameter(context, "a");
                // The Dialog is created first because DismissAction and ActionClickListener3 below
                // receive it.
                Dialog dialog = new Dialog(context);
                DispatchAction dispatchAction = new DispatchAction(context, 1);

                PreferenceStore score = new PreferenceStore(context);
                LinearLayout v = new LinearLayout(context);
                v.setOrientation(1);
                // Every size in the dialog goes through dispatchAction.b with its nominal value,
                // and the result is used as a pixel count.
                v.setPadding(((Number) dispatchAction.invoke(24)).intValue(), ((Number) dispatchAction.invoke(18)).intValue(), ((Number) dispatchAction.invoke(24)).intValue(), ((Number) dispatchAction.invoke(16)).intValue());
                v.setBackground(AppHelpers.createRoundedBackground(dispatchAction, -15984114, 22, -13673930));

                v.addView(AppHelpers.createTextView(context, "\u2699  Param\u00e8tres", 22.0f, -1, true));
                v.addView(AppHelpers.createSectionTitle(context, dispatchAction, "MON ABONNEMENT"));
                LinearLayout subCard = AppHelpers.createContainer(context, dispatchAction);
                v.addView(subCard, new LinearLayout.LayoutParams(-1, -2));
                // subCard is filled now from the stored preferences and is also handed to
                // ShowSettingsTask at the end.
                AppHelpers.fillSubscriptionInfo(subCard, score, context, dispatchAction);
                v.addView(AppHelpers.createSectionTitle(context, dispatchAction, "MON APPAREIL"));
                LinearLayout infoCard = AppHelpers.createContainer(context, dispatchAction);
                String deviceName = PreferenceStore.deviceName();
                if (StringsKt.isBlank(deviceName)) {
                    // Falls back to the distinct, non-blank manufacturer and model.
                    Iterable parts = CollectionsKt.listOf(new String[]{Build.MANUFACTURER, Build.MODEL});
                    ArrayList present = new ArrayList<>();
                    for (Object part : parts) {
                        String partName = (String) part;
                        if (partName != null && !StringsKt.isBlank(partName)) {
                            present.add(part);
                        }
                    }
                    // LinkedHashSet drops repeats and keeps first-seen order, so a manufacturer
                    // and model that are both "ABC" appear only once.
                    deviceName = CollectionsKt.joinToString(CollectionsKt.toList(new LinkedHashSet<>(present)), " ", "", "", -1, "...", null);
                }
                // If even the rebuilt name passes StringsKt.isBlank, the row shows "Android".
                AppHelpers.addInfoRow(context, dispatchAction, infoCard, "R\u00e9cepteur", AppHelpers.createRightAlignedText(context, StringsKt.isBlank(deviceName) ? "Android" : deviceName, -1), false);
                // Locale.ROOT makes the upper-casing independent of the device language, so the
                // shown id does not vary by locale.
                String stbId = score.getStbId().toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(stbId, "toUpperCase(...)");
                TextView idText = AppHelpers.createRightAlignedText(context, CollectionsKt.joinToString(StringsKt.chunked(stbId, 4), " ", "", "", -1, "...", null), -1);
                idText.setTypeface(Typeface.create(Typeface.MONOSPACE, 1));
                AppHelpers.addInfoRow(context, dispatchAction, infoCard, "ID appareil", idText, false);
                AppHelpers.addInfoRow(context, dispatchAction, infoCard, "Version", AppHelpers.createRightAlignedText(context, AppUpdater.getVersionName(context), -1), true);
                v.addView(infoCard, new LinearLayout.LayoutParams(-1, -2));
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(0);
                TextView renew = AppHelpers.createButton(context, dispatchAction, "\ud83d\udd04  Renouveler", -16379637, -4657094, 0, new RenewDialogAction(context, 0));
                TextView update = AppHelpers.createButton(context, dispatchAction, "\u2b06  Mise \u00e0 jour", -1, -15588070, 1941499962, new DismissAction(dialog, context, 0));
                TextView quit = AppHelpers.createButton(context, dispatchAction, "\u23fb  Quitter", -28795, -14020080, -38050, new DismissAction(dialog, context, 1));
                // Width 0 with weight 1 splits the row into three equal buttons. Only the first
                // two get a right margin, so gaps appear between buttons and not after the last
                // one.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams.rightMargin = ((Number) dispatchAction.invoke(10)).intValue();
                buttons.addView(renew, layoutParams);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams2.rightMargin = ((Number) dispatchAction.invoke(10)).intValue();
                buttons.addView(update, layoutParams2);
                buttons.addView(quit, new LinearLayout.LayoutParams(0, -2, 1.0f));
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams3.topMargin = ((Number) dispatchAction.invoke(16)).intValue();
                v.addView(buttons, layoutParams3);
                TextView changeCode = AppHelpers.createTextView(context, "Changer de code", 13.0f, -8480124, true);
                changeCode.setGravity(17);
                changeCode.setFocusable(true);
                changeCode.setClickable(true);
                changeCode.setPadding(((Number) dispatchAction.invoke(10)).intValue(), ((Number) dispatchAction.invoke(10)).intValue(), ((Number) dispatchAction.invoke(10)).intValue(), ((Number) dispatchAction.invoke(2)).intValue());
                StateListDrawable drawable2 = new StateListDrawable();
                // The focused state is added before the empty state set, because a
                // StateListDrawable uses the first matching entry and the empty set matches every
                // state.
                drawable2.addState(new int[]{android.R.attr.state_focused}, AppHelpers.createRoundedBackground(dispatchAction, -14798042, 10, -4657094));
                drawable2.addState(new int[0], new ColorDrawable(0));
                changeCode.setBackground(drawable2);
                changeCode.setOnClickListener(new ActionClickListener3(context, score, dialog, 0));
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams4.gravity = 1;
                v.addView(changeCode, layoutParams4);
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(v);
                dialog.setContentView(scrollView);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background lets v's rounded background show. Width is
                    // the screen width less b(24), capped at b(620), and the height wraps the
                    // content.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setLayout(Math.min(context.getResources().getDisplayMetrics().widthPixels - ((Number) dispatchAction.invoke(24)).intValue(), ((Number) dispatchAction.invoke(620)).intValue()), -2);
                }
                dialog.show();
                // Focus is requested on the renew button after show, so it is the first focused
                // control.
                renew.requestFocus();
                String code = score.getCode();
                // ShowSettingsTask starts only when the stored code is non-null and not rejected
                // by StringsKt.isBlank. It runs on the lifecycle scope and receives the dialog and
                // subCard.
                if (code != null && !StringsKt.isBlank(code)) {
                    ShowSettingsTaskKt.showSettingsTask(code, score, dialog, subCard, context, dispatchAction);
                }
                return;
        }
    }
}
