/*
 * Plays one video from a category list when its row is clicked, passing the activity, the item at
 * position and the category name to ChannelRepository.playVideo.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.RubriqueActivity;

import java.util.List;

public final class RubriqueItemClickListener implements View.OnClickListener {
    public final String category;
    public final RubriqueActivity activity;
    public final List items;
    public final int position;

    public RubriqueItemClickListener(RubriqueActivity rubriqueActivity, List list, int position, String str) {
        this.activity = rubriqueActivity;
        this.items = list;
        this.position = position;
        this.category = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultValue = RubriqueActivity.defaultValue;
        ChannelRepository channelRepository = ChannelRepository.INSTANCE;
        // The item is read at click time, not at construction, so the list must still hold a Video
        // at position then, or the get or the cast throws.
        ChannelRepository.playVideo(this.activity, (Video) this.items.get(this.position), this.category);
    }
}
