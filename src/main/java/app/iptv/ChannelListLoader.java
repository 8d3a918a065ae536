/*
 * Coroutine body that downloads a channel feed, parses it as JSON and returns a list of Channel
 * objects, or null when any step fails. The request goes through the HTTP client shared via
 * CategoryRepository and carries a no-cache header. If the feed has a "positions" object,
 * ChannelRepository2.positions is replaced with its trimmed, non-empty entries before any channel
 * is parsed. The response is closed on both the success path and the failure path.
 */
package app.iptv;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ChannelListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   public ChannelListLoader(int arity, Continuation continuation) {
      super(arity, continuation);
   }

   /**
    * Creates a fresh instance bound to the caller's continuation and runs it at once; the scope
    * argument plays no part in the body.
    */
   public final Object invoke(Object scope, Object continuation) {
      return ((ChannelListLoader)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   public final Continuation create(Object value, Continuation continuation) {
      return new ChannelListLoader(2, continuation);
   }

   public final Object invokeSuspend(Object result) {
      // Rethrows any failure carried in result before the network call starts.
      ResultKt.throwOnFailure(result);
      ArrayList channels = null;
      Response response;
      try {
         Request.Builder builder = new Request.Builder();
         builder.url("https://tvlist.example/feed/channels.php");
         builder.header("Cache-Control", "no-cache");
         Request request = builder.build();
         OkHttpClient client = IptvApi.client;
         // execute blocks until the response arrives, so this body must run on a dispatcher that
         // allows blocking I/O.
         response = client.newCall(request).execute();
      } catch (Exception e) {
         // Any failure while building or sending the request ends the load with null; no response
         // exists to close at this point.
         return channels;
      }

      ArrayList parsed;
      try {
         if (response.isSuccessful()) {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : null;
            // A missing body is parsed as an empty string, which org.json rejects, so the load
            // ends with null through the catch below.
            JSONObject root = new JSONObject(text == null ? "" : text);
            JSONObject positions = root.optJSONObject("positions");
            if (positions != null) {
               ChannelRepository2 repository = ChannelRepository2.INSTANCE;
               Iterator<String> keys = positions.keys();
               Sequence keySequence = SequencesKt.asSequence(keys);
               // LinkedHashMap keeps the feed's key order through both the trimming pass and the
               // filtering pass.
               LinkedHashMap trimmed = new LinkedHashMap();
               for (Iterator iterator = keySequence.iterator(); iterator.hasNext();) {
                  Object key = iterator.next();
                  String value = positions.optString((String)key);
                  trimmed.put(key, StringsKt.trim((CharSequence) value).toString());
               }

               // keep only positions with a non-empty value
               AbstractMap nonEmpty = new LinkedHashMap();
               for (Map.Entry entry : (Set<Map.Entry>)trimmed.entrySet()) {
                  if (((String)entry.getValue()).length() > 0) {
                     nonEmpty.put(entry.getKey(), entry.getValue());
                  }
               }

               // The map is only replaced when the feed has a positions object; otherwise the
               // previous map stays. For example, {"a":" 3 ","b":"  "} becomes {"a":"3"}.
               ChannelRepository2.positions = nonEmpty;
            }

            // Without a channels array the result is null, even when positions was applied above.
            JSONArray array = root.optJSONArray("channels");
            if (array != null) {
               IntRange range = RangesKt.until(0, array.length());
               parsed = new ArrayList();
               Iterator iterator = range.iterator();

               while (iterator.hasNext()) {
                  // optJSONObject gives null for elements that are not objects, and those elements
                  // are skipped.
                  JSONObject item = array.optJSONObject(((IntIterator)iterator).nextInt());
                  Channel channel;
                  if (item != null) {
                     String url = StringsKt.trim((CharSequence) item.optString("url")).toString();
                     if (StringsKt.startsWith(url, "http", false)) {
                        String id = item.optString("id");
                        String name = StringsKt.trim((CharSequence) item.optString("name")).toString();
                        String logo = item.optString("logo");
                        String category = StringsKt.trim((CharSequence) item.optString("cat")).toString();
                        // A blank or missing category falls back to "Autres".
                        if (StringsKt.isBlank(category)) {
                           category = "Autres";
                        }

                        ChannelRepository2 repository = ChannelRepository2.INSTANCE;
                        String userAgent = StringsKt.trim((CharSequence) item.optString("ua")).toString();
                        String referer = item.optString("ref");
                        // The stored stream URL comes from ChannelRepository2.buildUrl given the
                        // trimmed url, ua and ref values.
                        String streamUrl = ChannelRepository2.buildUrl(url, userAgent, StringsKt.trim((CharSequence) referer).toString());
                        channel = new Channel(id, name, logo, category, streamUrl);
                     } else {
                        channel = null;
                     }
                  } else {
                     channel = null;
                  }

                  if (channel != null) {
                     parsed.add(channel);
                  }
               }
            } else {
               parsed = null;
            }
         } else {
            parsed = null;
         }
      } catch (Throwable e) {
         // On a read or parse failure, the response is closed with that failure attached and
         // rethrown; the rethrown exception is caught again, so the caller gets null rather than
         // an error.
         try {
            CloseableKt.closeFinally(response, e);
            throw e;
         } catch (Exception failure) {
            return channels;
         }
      }

      try {
         // On success the response is closed first, and parsed becomes the result only after the
         // close returns, so a failing close still yields null.
         CloseableKt.closeFinally(response, null);
         channels = parsed;
      } catch (Exception e) {
         // closing failed: no result is returned
      }

      return channels;
   }
}
