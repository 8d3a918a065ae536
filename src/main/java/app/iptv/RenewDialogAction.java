/*
 * Zero-argument action on the given activity with two modes. Kind 0 shows a renewal information
 * dialog with one close button and returns Unit. Any other kind calls reportFullyDrawn on the
 * activity and returns null.
 */
package app.iptv;

import kotlin.Unit;

import com.lorromex.samiptv.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.appcompat.app.AppCompatActivity;

public final class RenewDialogAction implements Function0 {
    public final int kind;
    public final AppCompatActivity activity;

    public RenewDialogAction(AppCompatActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        AppCompatActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                RegisterResult registerResult = AppUtils.currentUser;
                // With no current user the product is null; StringsKt.equals is applied to the product
                // and "Pack", and its result decides the next line.
                boolean containsPack = StringsKt.equals(registerResult != null ? registerResult.product : null, "Pack", true);
                // The second paragraph is appended only when the previous result is false;
                // otherwise the text is the first sentence alone.
                String concat = "Gardez le même code : votre revendeur ajoute les jours, l'application se met à jour toute seule, rien à retaper.".concat(!containsPack ? "\n\nEnvie de tout regarder ? Demandez le Pack Nova Stream + Goal Vision." : "");
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(concat, "message");
                ActionDialog actionDialog = new ActionDialog(activity);
                actionDialog.setMessage("Renouveler mon abonnement");
                actionDialog.setTitle(concat);
                // The button uses the close label and no action of its own.
                ActionDialog.showStyledButton(actionDialog, R.string.my_account_close, null, 6);
                actionDialog.show();
                return Unit.INSTANCE;
            default:
                activity.reportFullyDrawn();
                // This branch returns null rather than Unit, so callers must not rely on a Unit
                // result.
                return null;
        }
    }
}
