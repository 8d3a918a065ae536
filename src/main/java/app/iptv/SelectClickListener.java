/*
 * Handles a click on a list entry; type picks the action. Type 0 passes the index to the
 * ReciterSelectListener held by a MultiTypeAdapter. Any other type treats the adapter as a PlayerControlView.PlaybackSpeedAdapter
 * chooser.
 */
package app.iptv;

import android.view.View;
import android.widget.PopupWindow;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

public final class SelectClickListener implements View.OnClickListener {
	public final int type;
	public final RecyclerView.Adapter adapter;
	public final int index;

	public SelectClickListener(RecyclerView.Adapter adapter, int index, int type) {
		this.type = type;
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		switch (this.type) {
			case 0:
				((ReciterSelectListener)((MultiTypeAdapter)this.adapter).getParams1()).invoke(this.index);
		        break;
	        default:
	            // Choix d'une entrée : la valeur n'est mise à jour que si elle change, puis le dialogue se ferme.
	            // adapter is media3-ui's PlayerControlView.PlaybackSpeedAdapter (package-private)
	            int current = (Integer) ClickHandler.media3Field(adapter, "selectedIndex");
	            int selected = this.index;
	            PlayerControlView controlView = (PlayerControlView) ClickHandler.media3Field(adapter, "this$0");
	            if (selected != current) {
	                // adapter.playbackSpeeds is indexed by the same position, so index must lie within that
	                // array.
	                setPlaybackSpeed(controlView, ((float[]) ClickHandler.media3Field(adapter, "playbackSpeeds"))[selected]);
	            }
	            ((PopupWindow) ClickHandler.media3Field(controlView, "settingsWindow")).dismiss();
	    }
	}

	/**
	 * PlayerControlView's own setPlaybackSpeed is private; this does the same through the public
	 * Player API: nothing without a player or without the speed command.
	 */
	private static void setPlaybackSpeed(PlayerControlView controlView, float speed) {
		Player player = controlView.getPlayer();
		if (player == null || !player.isCommandAvailable(Player.COMMAND_SET_SPEED_AND_PITCH)) {
			return;
		}
		player.setPlaybackParameters(player.getPlaybackParameters().withSpeed(speed));
	}
}
