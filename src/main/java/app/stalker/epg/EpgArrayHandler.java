/*
 * Converts one JSON array page of a channel's data-table request into string maps and hands them
 * to EpgProvider.addPrograms, which appends the resulting programmes to a list shared by all pages
 * of that channel. Values are trimmed, and keys whose value trims to null are dropped. Any
 * exception, including checked JSON errors, is rethrown unchanged through rethrow.
 */
package app.stalker.epg;

import app.iptv.core.model.Channel;
import text.util.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgArrayHandler extends Lambda<kotlin.Unit> implements Function1<JSONArray, kotlin.Unit> {
   public final EpgProvider.TableEpgFetcher.TableFetchAction action;
   public final Channel channel;
   /**
    * Channel-level list owned by TableFetchAction; every page handled for that channel appends to
    * it.
    */
   public final ArrayList results;

   public EpgArrayHandler(EpgProvider.TableEpgFetcher.TableFetchAction action, Channel channel, ArrayList results) {
      super(1);
      this.action = action;
      this.channel = channel;
      this.results = results;
   }

   @Override
   public kotlin.Unit invoke(JSONArray array) {
      try {
         ArrayList entries = new ArrayList<>();
         int length = array.length();

         for (int index = 0; index < length; index++) {
            // getJSONObject throws when an element is not an object, which aborts the whole page.
            JSONObject object = array.getJSONObject(index);
            HashMap map = new HashMap<>();
            Iterator<String> keys = object.keys();

            while (keys.hasNext()) {
               String key = keys.next();
               String value = TextUtils2.trimToNull(object.optString(key));
               if (value != null) {
                  map.put(key, value);
               }
            }

            entries.add(map);
         }

         // action.hours is the provider's hour shift added to every timestamp.
         EpgProvider.addPrograms(action.getProvider(), entries, channel, results, action.hours);
         return kotlin.Unit.INSTANCE;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Passes checked exceptions such as JSONException through unchanged.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
