/*
 * Resumes IptvApi.loadList: k stores the result in marker, sets the top bit of label and calls
 * loadList again with this object as its only argument.
 */
package app.iptv;

import java.util.List;

public final class ListContinuation2 extends g2.c_2 {
   public List L$1;
   public Object marker;
   public int label;
   public final IptvApi this$0;

   public ListContinuation2(IptvApi this$0, g2.c_2 completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object k(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadList(this);
   }
}
