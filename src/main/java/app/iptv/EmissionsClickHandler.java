/*
 * Handles three kinds of list clicks on EmissionsActivity, with the kind fixed by
 * generatedLambdaIdx at construction: 0 offers to delete a user channel, 1 selects a category, and
 * any other index plays a Video. Every branch returns Unit.INSTANCE. Each branch reads the activity's
 * catalog, adapter and views when the click happens, not when the handler is made.
 */
package app.iptv;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.lorromex.samiptv.EmissionsActivity;
import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EmissionsClickHandler implements Function1 {
    public final int generatedLambdaIdx;
    public final EmissionsActivity activity;

    public EmissionsClickHandler(EmissionsActivity emissionsActivity, int i) {
        this.generatedLambdaIdx = i;
        this.activity = emissionsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        EmissionsActivity emissionsActivity = this.activity;
        switch (this.generatedLambdaIdx) {
            case 0: {
                Category category = (Category) obj;
                int i = EmissionsActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(category, "it");
                String str = category.id;
                // Only ids accepted by StringsKt.startsWith with the "ch:" prefix are considered. The key
                // that StringsKt.removePrefix derives from the id is matched against the user channels' ids.
                // Other categories do nothing.
                if (StringsKt.startsWith(str, "ch:", false)) {
                    final String key = StringsKt.removePrefix(str, "ch:");
                    ChannelRepository channelRepository = ChannelRepository.INSTANCE;
                    Catalog catalog = emissionsActivity.catalog;
                    // A null catalog never goes further: Intrinsics.throwUninitializedPropertyAccessException is called and, should it return,
                    // throw null raises NullPointerException.
                    if (catalog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("catalog");
                        throw null;
                    }
                    ArrayList channels = ChannelRepository.loadUserChannels(emissionsActivity, catalog);
                    if (!channels.isEmpty()) {
                        Iterator iterator = channels.iterator();
                        while (iterator.hasNext()) {
                            // Only user-added channels can be deleted.
                            if (Intrinsics.areEqual(((Channel2) iterator.next()).id, key)) {
                                // The first matching channel shows a single confirmation dialog
                                // and the loop stops. OK passes the key to DialogClickListener,
                                // whose index-0 branch removes every channel with that id and
                                // reloads; cancel does nothing.
                                AlertDialog.Builder builder = new AlertDialog.Builder(emissionsActivity);
                                String string2 = emissionsActivity.getString(R.string.delete_channel_confirm,
                                        StringsKt.removePrefix(StringsKt.trim((CharSequence) category.name).toString(), "\u2022 "));
                                builder.setMessage(string2);
                                builder.setPositiveButton(android.R.string.ok, new DialogClickListener(emissionsActivity, key))
                                        .setNegativeButton(android.R.string.cancel, null).create().show();
                                break;
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Category category2 = (Category) obj;
                int i2 = EmissionsActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(category2, "it");
                emissionsActivity.selectCategory(category2);
                return Unit.INSTANCE;
            }
            default: {
                Video video = (Video) obj;
                int i3 = EmissionsActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(video, "v");
                String str2 = video.kind;
                // A non-empty kind decides how to play. "url" starts the player directly. "live"
                // and any other value first turn loading on, then start LoadLiveVideoTask or
                // LoadVideoTask on the activity's lifecycle scope.
                if (str2.length() > 0) {
                    // The text of the view with this id is read once and passed to the player.
                    String charSequence = ((TextView) emissionsActivity.findViewById(2131362135)).getText().toString();
                    if (Intrinsics.areEqual(str2, "url")) {
                        int[] modes = PlayerActivity.MODES;
                        // liveUrl is passed both as is and negated, so those two flags always
                        // disagree.
                        AppUtils.startPlayer(emissionsActivity, CollectionsKt.listOf(video.url), CollectionsKt.listOf(video.title), 0, video.liveUrl, false, CollectionsKt.listOf(video.imageUrl), null, !video.liveUrl, charSequence, false, CollectionsKt.emptyList(), false, null);
                    } else if (Intrinsics.areEqual(str2, "live")) {
                        emissionsActivity.setLoading(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(emissionsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> EmissionPlaybackJobKt.EmissionPlaybackJob(emissionsActivity, video, cont));
                    } else {
                        emissionsActivity.setLoading(true);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(emissionsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> DetailOpenJobKt.DetailOpenJob(emissionsActivity, video, cont));
                    }
                } else {
                    Catalog catalog2 = emissionsActivity.catalog;
                    if (catalog2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("catalog");
                        throw null;
                    }
                    // With an empty kind, a queue catalog plays the adapter's whole list starting
                    // at this video. Otherwise only this video plays, with the text of the same
                    // view as above.
                    if (catalog2.queue) {
                        ChannelRepository channelRepository3 = ChannelRepository.INSTANCE;
                        VideoAdapter videoAdapter = emissionsActivity.videoAdapter;
                        if (videoAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("videoAdapter");
                            throw null;
                        }
                        List list = videoAdapter.items;
                        // indexOf returns -1 when the video is not among the adapter's items; the
                        // queue then starts at index 0.
                        int indexOf = list.indexOf(video);
                        ChannelRepository.playAll(emissionsActivity, list, indexOf >= 0 ? indexOf : 0);
                    } else {
                        ChannelRepository channelRepository5 = ChannelRepository.INSTANCE;
                        String charSequence2 = ((TextView) emissionsActivity.findViewById(2131362135)).getText().toString();
                        ChannelRepository.playVideo(emissionsActivity, video, charSequence2);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
