/*
 * Resumption state for QualityPicker.findQualityOptions. k stores the resumed value, sets state's
 * top bit and re-enters the method with null, 0 and this object.
 */
package app.iptv;

public final class OptionContinuation extends g2.c_2 {
    public ChannelEntry entry;
    public String label;
    public QualityPicker outer;
    public final QualityPicker owner;
    public Object result;
    public int state;

    public OptionContinuation(QualityPicker qualityPicker, g2.c_2 continuation) {
        super(continuation);
        this.owner = qualityPicker;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.state |= 0x80000000;
        return this.owner.findQualityOptions(null, 0, this);
    }
}
