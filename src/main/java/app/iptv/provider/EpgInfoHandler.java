/*
 * It walks the object's keys in order and turns each array element into a map of its fields as
 * strings. The callback runs once per channel id with that list.
 */
package app.iptv.provider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a portal's bulk guide answer, an object that maps each channel id to its programme rows,
 * and hands each channel's rows on as field maps.
 */
public final class EpgInfoHandler extends Lambda<Unit> implements Function1<JSONObject, Unit> {
    public final Function2<? super String, ? super List<Map<String, String>>, Unit> callback;

    public EpgInfoHandler(Function2<? super String, ? super List<Map<String, String>>, Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(JSONObject channels) {
        for (Iterator<String> ids = channels.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONArray rows = channels.optJSONArray(id);
            // A key whose value is not an array gets no callback. An empty array still gives a
            // callback, with an empty list.
            if (rows == null) continue;
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                // Elements that are not objects are dropped, so the list can be shorter than the
                // array.
                if (row == null) continue;
                Map<String, String> map = new LinkedHashMap<>();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString gives every value as text, so numbers and nested values arrive as
                    // strings.
                    map.put(key, row.optString(key));
                }
                list.add(map);
            }
            callback.invoke(id, list);
        }
        return Unit.INSTANCE;
    }
}
