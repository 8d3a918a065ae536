/*
 * Looks up a string key in one JSONObject. Mode 0 returns a Boolean that is true when
 * ChannelRepository.parseChannels finds at least one channel in the nested object under that key.
 * Any other mode returns the raw value stored under the key.
 */
package app.iptv;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class JsonLookup implements Function1 {
    public final /* synthetic */ JSONObject json;
    public final /* synthetic */ int mode;

    public /* synthetic */ JsonLookup(JSONObject json, int mode) {
        this.mode = mode;
        this.json = json;
    }

    @Override
    public final Object invoke(Object key) {
        try {
            ChannelRepository channelRepository;
            JSONObject json = this.json;
            int mode = this.mode;
            String name = (String) key;
            switch (mode) {
                case 0:
                    channelRepository = ChannelRepository.INSTANCE;
                    return Boolean.valueOf(!ChannelRepository.parseChannels(json.optJSONObject(name)).isEmpty());
                default:
                    // JSONObject.get throws JSONException when the key is absent, and rethrow
                    // passes it on unchanged rather than wrapped.
                    return json.get(name);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
