/*
 * A single click listener for every settings row, with option choosing the action. Depending on
 * the row, it opens the profile screen, shows information dialogs, raises a confirmation alert,
 * puts three actions behind the PIN check in ActionLambda kind 1, or opens choice dialogs whose
 * selections are handled by ActionLambda kinds 10 and 11 or by DispatchAction. Each branch reads
 * its strings from the activity, opens its screen or dialog and returns; any value not matched
 * starts an update check.
 */
package app.iptv;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lorromex.samiptv.ProfilesActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.SettingsActivity;

import app.youtube.DispatchAction;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.util.AppHelpers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SettingsClickListener implements android.view.View.OnClickListener {

    // Selects which settings entry was clicked
    public final int option;

    /**
     * The owning activity, used as the dialog context and as the source of preferences in every
     * branch.
     */
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int option) {
        this.option = option;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.option) {
            case 0:
                {
                    // Opens the profiles screen with the given intent flags and then finishes this
                    // activity.
                    Intent intent = new Intent(settingsActivity, ProfilesActivity.class);
                    intent.addFlags(268468224);
                    settingsActivity.startActivity(intent);
                    settingsActivity.finish();
                    return;
                }
            case 1:
                {
                    String string = settingsActivity.getString(R.string.about_title);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // The title carries the installed version name through a format argument,
                    // while the message comes from a separate resource.
                    String string1 = settingsActivity.getString(R.string.about_text, AppUpdater.getVersionName(settingsActivity));
                    Intrinsics.checkNotNullExpressionValue(string1, "getString(...)");
                    ActionDialog dialog = new ActionDialog(settingsActivity);
                    dialog.setMessage(string);
                    dialog.setTitle(string1);
                    ActionDialog.showStyledButton(dialog, R.string.dialog_ok, null, 6);
                    dialog.show();
                    return;
                }
            case 2:
                {
                    String string = settingsActivity.getString(R.string.logout_title);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string1 = settingsActivity.getString(R.string.logout_message);
                    String string2 = settingsActivity.getString(R.string.logout_button);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // SettingsAction kind 2 is handed to the alert as its action.
                    AppUtils.showAlert(settingsActivity, string, string1, string2, true, settingsActivity.getString(R.string.logout_subtitle), new SettingsAction(settingsActivity, 2));
                    return;
                }
            case 3:
                {
                    // Cases 3, 4 and 5 follow one pattern: SettingsAction kinds 3, 4 and 1 are
                    // wrapped in ActionLambda kind 1, which runs them only when the entered code
                    // equals the stored PIN, which defaults to 0000.
                    SettingsAction settingsAction = new SettingsAction(settingsActivity, 3);
                    PreferenceStore preferenceStore = settingsActivity.prefs();
                    Intrinsics.checkNotNullParameter(preferenceStore, "prefs");
                    String string = settingsActivity.getString(R.string.pin_parental_title);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    AppUtils.showPinDialog(settingsActivity, string, new ActionLambda(preferenceStore, 1, settingsAction), null);
                    return;
                }
            case 4:
                {
                    SettingsAction settingsAction2 = new SettingsAction(settingsActivity, 4);
                    PreferenceStore preferenceStore2 = settingsActivity.prefs();
                    Intrinsics.checkNotNullParameter(preferenceStore2, "prefs");
                    String string2 = settingsActivity.getString(R.string.pin_parental_title);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    AppUtils.showPinDialog(settingsActivity, string2, new ActionLambda(preferenceStore2, 1, settingsAction2), null);
                    return;
                }
            case 5:
                {
                    SettingsAction settingsAction3 = new SettingsAction(settingsActivity, 1);
                    PreferenceStore preferenceStore3 = settingsActivity.prefs();
                    Intrinsics.checkNotNullParameter(preferenceStore3, "prefs");
                    String string3 = settingsActivity.getString(R.string.pin_parental_title);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    AppUtils.showPinDialog(settingsActivity, string3, new ActionLambda(preferenceStore3, 1, settingsAction3), null);
                    return;
                }
            case 6:
                {
                    // Lists city names in the order of ChannelList.cities, and the stored city
                    // preselects its row. An unknown city falls back to row 0; for example, cities
                    // A, B and C with B stored preselect row 1.
                    Iterable cities = ChannelList.cities;
                    ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cities, 10));
                    for (City city : (Iterable<City>) cities) {
                        names.add(city.name);
                    }
                    String[] strArr = (String[]) names.toArray(new String[0]);
                    int c0 = ArraysKt.indexOf(strArr, settingsActivity.prefs().getWeatherCity());
                    if (c0 < 0) {
                        c0 = 0;
                    }
                    String string = settingsActivity.getString(R.string.weather_city_title);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // The same array is passed to ActionLambda kind 11 so that the chosen index
                    // maps back to the city name.
                    AppUtils.showChoiceDialog(settingsActivity, string, ArraysKt.toList(strArr), c0, new ActionLambda(settingsActivity, 11, strArr));
                    return;
                }
            case 7:
                {
                    String string4 = settingsActivity.getString(R.string.playback_mode_title);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    // One label is built per entry in sortModeLabels. The preselected row is 1
                    // when the stored mode is 2 and 0 for any other value, including the default
                    // of 1.
                    int[] labelIds = settingsActivity.sortModeLabels;
                    ArrayList labels = new ArrayList<>(labelIds.length);
                    for (int labelId : labelIds) {
                        String label = settingsActivity.getString(labelId);
                        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                        labels.add(label);
                    }
                    AppUtils.showChoiceDialog(settingsActivity, string4, labels,
                            settingsActivity.getSharedPreferences("samiptv_player", 0).getInt("mode", 1) == 2 ? 1 : 0,
                            new DispatchAction(settingsActivity, 5));
                    return;
                }
            case 8:
                {
                    List findExternalPlayers = AppHelpers.findExternalPlayers(settingsActivity);
                    // When no external player is found, an information dialog is shown instead of
                    // the picker and nothing is saved.
                    if (findExternalPlayers.isEmpty()) {
                        String string = settingsActivity.getString(R.string.external_player_title);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        String string1 = settingsActivity.getString(R.string.external_player_missing);
                        Intrinsics.checkNotNullExpressionValue(string1, "getString(...)");
                        ActionDialog dialog = new ActionDialog(settingsActivity);
                        dialog.setMessage(string);
                        dialog.setTitle(string1);
                        ActionDialog.showStyledButton(dialog, R.string.dialog_ok, null, 6);
                        dialog.show();
                        return;
                    }
                    // Searches for the row of the currently selected package, fetching it again
                    // for each element. i13 becomes -1 when the package is not in the list, and
                    // the preselection then stays at 0; for example, players x, y and z with y
                    // selected give row 1.
                    Iterator it = findExternalPlayers.iterator();
                    int i13 = 0;
                    int i14 = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            i13 = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((AppInfo) it.next()).pkg, AppHelpers.getSelectedPackage(settingsActivity))) {
                            break;
                        }
                        i13++;
                    }
                    if (i13 >= 0) {
                        i14 = i13;
                    }
                    String string5 = settingsActivity.getString(R.string.external_player_title);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(findExternalPlayers, 10));
                    Iterator it2 = findExternalPlayers.iterator();
                    while (it2.hasNext()) {
                        arrayList.add(((AppInfo) it2.next()).label);
                    }
                    // The same list supplies the labels and ActionLambda kind 10, so dialog
                    // positions match list indices.
                    AppUtils.showChoiceDialog(settingsActivity, string5, arrayList, i14, new ActionLambda(settingsActivity, 10, findExternalPlayers));
                    return;
                }
            case 9:
                {
                    String string6 = settingsActivity.getString(R.string.device_info_title);
                    Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                    // On API 31 and later the chip maker and model are shown, trimmed so that a
                    // blank part leaves no stray space. Older releases show Build.HARDWARE
                    // instead.
                    String str = Build.VERSION.SDK_INT >= 31 ? StringsKt.trim(Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL).toString() : Build.HARDWARE;
                    // Each codec row shows whether a decoder exists for that MIME type; a missing
                    // audio decoder shows a longer hint instead of a bare cross.
                    String hevc = AppHelpers.hasDecoder("video/hevc") ? "✓" : "✗";
                    String ac3 = AppHelpers.hasDecoder("audio/ac3") ? "✓" : "✗ → Sam IPTV";
                    String eac3 = AppHelpers.hasDecoder("audio/eac3") ? "✓" : "✗ → Sam IPTV";
                    // The six format arguments are, in order: release, maker and model, chip, then
                    // the HEVC, AC3 and E-AC3 results.
                    String string7 = settingsActivity.getString(R.string.device_info_text, Build.VERSION.RELEASE, Build.MANUFACTURER + " " + Build.MODEL, str, hevc, ac3, eac3);
                    Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                    ActionDialog dialog = new ActionDialog(settingsActivity);
                    dialog.setMessage(string6);
                    dialog.setTitle(string7);
                    ActionDialog.showStyledButton(dialog, R.string.dialog_ok, null, 6);
                    dialog.show();
                    return;
                }
            default:
                {
                    // Reached for any option not matched above, including values beyond 9, and
                    // calls checkForUpdate for this activity.
                    AppUpdater.checkForUpdate(settingsActivity, androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(settingsActivity), false);
                    return;
                }
        }
    }
}
