/*
 * Resumption state for QualityPicker.findQualityOptions. k stores the resumed value, sets state's
 * top bit and re-enters the method with null, 0 and this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OptionContinuation extends ContinuationImpl {
    public ChannelEntry entry;
    public String label;
    public QualityPicker outer;
    public final QualityPicker owner;
    public Object result;
    public int state;

    public OptionContinuation(QualityPicker qualityPicker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = qualityPicker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= 0x80000000;
        return this.owner.findQualityOptions(null, 0, this);
    }
}
