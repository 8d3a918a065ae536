/*
 * Coroutine body that pushes one download progress snapshot to a progress bar and a text label. It
 * captures the bar, a progress value, the label, a byte counter and the total size; each
 * invocation copies these into a fresh instance and applies them once, returning Unit.
 */
package app.iptv;

import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ProgressBar bar;
   public final Ref.LongRef stats;
   public final long totalBytes;
   public final TextView label;
   public final int progress;

   public ProgressUpdater(ProgressBar bar, int progress, TextView label, Ref.LongRef stats, long totalBytes, Continuation continuation) {
      super(2, continuation);
      this.bar = bar;
      this.progress = progress;
      this.label = label;
      this.stats = stats;
      this.totalBytes = totalBytes;
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((ProgressUpdater)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   /**
    * Copies every captured value into the new instance, so each run shows the same progress value
    * and total.
    */
   public final Continuation create(Object value, Continuation continuation) {
      ProgressBar bar = this.bar;
      int progress = this.progress;
      TextView label = this.label;
      Ref.LongRef stats = this.stats;
      long totalBytes = this.totalBytes;
      return new ProgressUpdater(bar, progress, label, stats, totalBytes, continuation);
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      ProgressBar bar = this.bar;
      boolean indeterminate;
      // A negative progress switches the bar to indeterminate and leaves its position untouched;
      // zero or above sets determinate mode and applies the value.
      if (this.progress < 0) {
         indeterminate = true;
      } else {
         indeterminate = false;
      }

      bar.setIndeterminate(indeterminate);
      if (this.progress >= 0) {
         this.bar.setProgress(this.progress);
      }

      TextView label = this.label;
      StringBuilder builder = new StringBuilder();
      // stats.bytes is read when the body runs, and sizes are whole units from integer division by
      // 1048576, so 5,500,000 bytes shows "5 Mo".
      builder.append(this.stats.element / 1048576L);
      builder.append(" Mo");
      String downloaded = builder.toString();
      String text = downloaded;
      // A total of zero or less is left out; with a total of 10,485,760 bytes the text becomes "5
      // Mo / 10 Mo".
      if (this.totalBytes > 0L) {
         StringBuilder withTotal = new StringBuilder();
         withTotal.append(downloaded);
         withTotal.append(" / ");
         withTotal.append(this.totalBytes / 1048576L);
         withTotal.append(" Mo");
         text = withTotal.toString();
      }

      label.setText(text);
      return Unit.INSTANCE;
   }
}
