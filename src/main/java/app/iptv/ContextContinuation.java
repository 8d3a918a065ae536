/*
 * Holds the local variables of fetchPlaylistVideos while it is suspended, so that k can call back
 * into that method with this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import java.util.ArrayList;

/** Suspended state of {@link ChannelRepository#fetchPlaylistVideos}. */
public final class ContextContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public int count;
    public ArrayList list;
    public int index;
    public ChannelRepository flow;
    public Context context;
    public String name;
    public final ChannelRepository owner;

    public ContextContinuation(ChannelRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
	public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in 0x80000000 sets the sign bit, so state becomes negative.
        state |= 0x80000000;
        // Passes null and 0 for the ordinary arguments and this object as the continuation.
        return owner.fetchPlaylistVideos(null, null, 0, this);
    }
}
