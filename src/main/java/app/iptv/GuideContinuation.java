/*
 * Holds the suspended state of IptvApi.loadGuide: k stores the incoming result in marker, sets the
 * top bit of label and re-enters loadGuide with null and this object.
 */
package app.iptv;

public final class GuideContinuation extends g2.c_2 {
   public IptvApi L$0;
   public IptvApi L$1;
   public Object marker;
   public int label;
   public final IptvApi this$0;

   public GuideContinuation(IptvApi this$0, g2.c_2 completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object k(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadGuide(null, this);
   }
}
