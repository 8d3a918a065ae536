/*
 * Shares or copies a referral code for ParrainageActivity, taking the code from the referral's
 * shortName. Mode 0 sends the code in a share message, trying WhatsApp first, then a system
 * chooser. It copies the code as a last resort when both fail to start. Any other mode copies the
 * code straight away.
 */
package app.iptv;

import android.content.Intent;
import android.view.View;

import com.lorromex.samiptv.ParrainageActivity;
import com.lorromex.samiptv.R;

import kotlin.jvm.internal.Intrinsics;

public final class ShareClickListener implements View.OnClickListener {
    public final int mode;
    public final ParrainageActivity activity;
    public final ParrainInfo referral;

    public ShareClickListener(ParrainageActivity activity, ParrainInfo referral, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.referral = referral;
    }

    @Override
    public final void onClick(View view) {
        ParrainageActivity activity = this.activity;
        ParrainInfo referral = this.referral;
        switch (this.mode) {
            case 0:
                int defaultValue = ParrainageActivity.DEFAULT_VALUE;
                activity.getClass();
                Intent sendIntent = new Intent("android.intent.action.SEND").setType("text/plain");
                String code = referral.shortName;
                // The message comes from R.string.referral_share_message with the code filled in
                // as its format argument.
                Intent textIntent = sendIntent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.referral_share_message, code));
                Intrinsics.checkNotNullExpressionValue(textIntent, "putExtra(...)");
                // new Intent(textIntent) copies the action, type and extra, so restricting the
                // copy to WhatsApp leaves textIntent unrestricted for the chooser.
                Intent whatsappIntent = new Intent(textIntent).setPackage("com.whatsapp");
                Intrinsics.checkNotNullExpressionValue(whatsappIntent, "setPackage(...)");
                // Prefer WhatsApp, then a chooser, then copying the code
                try {
                    activity.startActivity(whatsappIntent);
                    return;
                } catch (Exception ignored) {
                    try {
                        activity.startActivity(Intent.createChooser(textIntent, activity.getString(R.string.share_via)));
                        return;
                    } catch (Exception ignored2) {
                        activity.copyCode(code);
                        return;
                    }
                }
            default:
                String shortName = referral.shortName;
                int defaultValue1 = ParrainageActivity.DEFAULT_VALUE;
                activity.copyCode(shortName);
                return;
        }
    }
}
