/*
 * Click handler for an ActionDialog's two buttons: kind 0 runs the primary action, and any other
 * kind runs the secondary action.
 */
package app.iptv;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogButtonListener implements View.OnClickListener {
   public final int kind;
   public final ActionDialog actionDialog;

   public DialogButtonListener(ActionDialog actionDialog, int kind) {
      this.kind = kind;
      this.actionDialog = actionDialog;
   }

   /**
    * The dialog is always dismissed before the action runs, and a null action still dismisses the
    * dialog.
    */
   public void onClick(View view) {
      switch(this.kind) {
      case 0: {
         ActionDialog owner = this.actionDialog;
         owner.dialog.dismiss();
         Function0 action = owner.primaryAction;
         if (action != null) {
            action.invoke();
         }
         break;
      }
      default: {
         ActionDialog owner = this.actionDialog;
         owner.dialog.dismiss();
         Function0 action = owner.secondaryAction;
         if (action != null) {
            action.invoke();
         }
      }
      }

   }
}
