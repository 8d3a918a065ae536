/*
 * Maps a key of a JSON object to its value, for turning an object-shaped reply ({"1": {...},
 * "2": {...}}) into a list through SequencesKt.map over its keys. Kind 1 takes the value as a
 * JSONObject (null when it is not one, so the caller skips it); any other kind takes the raw value.
 */
package app.iptv;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class JsonKeyMapper implements Function1 {
    public final JSONObject json;
    public final int kind;

    public JsonKeyMapper(JSONObject json, int kind) {
        this.json = json;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object key) {
        switch (this.kind) {
            case 1:
                return this.json.optJSONObject((String) key);
            default:
                return this.json.opt((String) key);
        }
    }
}
