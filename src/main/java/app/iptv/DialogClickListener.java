/*
 * Serves two dialog buttons of EmissionsActivity, and the constructor used decides the branch. The
 * String constructor deletes a user channel by id; the EditText constructor imports a source from
 * the typed text. Both read the activity's catalog or views only when the button is pressed.
 */
package app.iptv;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lorromex.samiptv.EmissionsActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int generatedLambdaIdx;
    public final Object argument;
    public final EmissionsActivity activity;

    public DialogClickListener(EmissionsActivity emissionsActivity, String str) {
        this.generatedLambdaIdx = 0;
        this.activity = emissionsActivity;
        this.argument = str;
    }

    public DialogClickListener(EditText editText, EmissionsActivity emissionsActivity) {
        this.generatedLambdaIdx = 1;
        this.argument = editText;
        this.activity = emissionsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.generatedLambdaIdx) {
            case 0: {
                final EmissionsActivity emissionsActivity = this.activity;
                int i = EmissionsActivity.INITIAL_STATE;
                ChannelRepository channelRepository = ChannelRepository.INSTANCE;
                Catalog catalog = emissionsActivity.catalog;
                if (catalog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("catalog");
                    throw null;
                }
                final String key = (String) this.argument;
                ArrayList userChannels = ChannelRepository.loadUserChannels(emissionsActivity, catalog);
                // The list is rebuilt without every channel whose id equals key, so all duplicates
                // of that id go. An unknown key saves the list unchanged.
                ArrayList arrayList = new ArrayList();
                for (Object obj : userChannels) {
                    if (!Intrinsics.areEqual(((Channel2) obj).id, key)) {
                        arrayList.add(obj);
                    }
                }
                ChannelRepository.saveUserChannels(emissionsActivity, catalog, arrayList);
                emissionsActivity.loadVideos(true);
                return;
            }
            default: {
                final EmissionsActivity emissionsActivity2 = this.activity;
                EditText editText = (EditText) this.argument;
                int i2 = EmissionsActivity.INITIAL_STATE;
                final String trim = editText.getText().toString();
                // Text for which StringsKt.isBlank holds does nothing. Otherwise loading is shown before
                // ImportSourceTask starts on the lifecycle scope with the text exactly as read.
                if (!StringsKt.isBlank(trim)) {
                    emissionsActivity2.setLoading(true);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(emissionsActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImportSourceTask(emissionsActivity2, trim, null));
                }
                return;
            }
        }
    }
}
