/*
 * Coroutine body that loads the shared message feed and, for a long enough account code, a
 * per-account feed. It hands both lists to CollectionsKt.plus and returns the result. create makes a fresh
 * copy carrying only code, and invoke builds that copy and runs it.
 */
package app.iptv;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.net.URLEncoder;
import java.util.List;

public final class MessagesFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String code;

   public MessagesFetcher(String code, Continuation completion) {
      super(2, completion);
      this.code = code;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((MessagesFetcher) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new MessagesFetcher(this.code, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         String code = this.code;
         // A null code is treated as an empty string before it is passed to k0, so a missing code
         // skips the per-account request.
         String cleaned = StringsKt.replace(code == null ? "" : code, " ", "", false);
         String common = AppUtils.fetchText("https://api.example/feed/messages.json");
         List personal = EmptyList.INSTANCE;
         // When the shared fetch returns null, the empty list is used and the method carries on.
         List shared = common != null ? AppUtils.parseMessages(common, cleaned) : personal;
         // Account specific messages are only requested for complete codes.
         if (cleaned.length() >= 6) {
            // The code is URL-encoded as UTF-8 so any characters it holds are passed safely in the
            // query string.
            String response = AppUtils.fetchText("https://api.example/feed/app.php?code=" + URLEncoder.encode(cleaned, "UTF-8"));
            if (response != null) {
               personal = AppUtils.parseMessages(response, cleaned);
            }
         }
         // The per-account list is the first argument and the shared list the second.
         return CollectionsKt.plus((java.util.Collection) personal, (Iterable) shared);
      } catch (Throwable thrown) {
         // Failures from fetching or parsing reach the coroutine's caller unchanged instead of
         // being swallowed.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable unchanged without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
