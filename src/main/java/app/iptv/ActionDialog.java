/*
 * Builds and shows a custom modal dialog with an optional icon, title, subtitle, message, custom
 * content and up to two buttons. The constructor inflates the layout, gives the window a
 * transparent background with a strong dim, and sizes the card to the screen. Each setter then
 * reveals its part as it fills it in. Both button setters call updateDividerVisibility. show reads
 * the buttons' final visibility to decide whether to hide the button row, which button gets focus
 * and whether to animate the icon, so all setters must run before show.
 */
package app.iptv;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.functions.Function0;

/**
 * Holds the dialog and the actions bound to its two buttons; preferSecondary is read only by show,
 * to pick the button that first gets focus.
 */
public final class ActionDialog {
   public final Activity activity;
   public final Dialog dialog;
   public boolean preferSecondary;
   public Function0 primaryAction;
   public Function0 secondaryAction;
   public final View card;
   public ActionTask callback;

   public ActionDialog(Activity activity) {
      this.activity = activity;
      this.dialog = new Dialog(activity);
      // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView or
      // the dialog throws.
      dialog.requestWindowFeature(1);
      dialog.setContentView(2131558449);
      Window window = dialog.getWindow();
      if (window != null) {
         // A transparent window background lets the card's own shape show, while a dim of 0.82
         // darkens most of the screen behind it.
         window.setBackgroundDrawable(new ColorDrawable(0));
         window.setDimAmount(0.82F);
      }

      this.card = dialog.findViewById(2131362129);
      // Card is at most 460dp wide and keeps a 16dp margin on each side
      int availableWidth = activity.getResources().getConfiguration().screenWidthDp - 32;
      ViewGroup.LayoutParams params = card.getLayoutParams();
      // Example: screenWidthDp 400 gives 368, so the card is 368dp wide; on a 600dp screen the 568
      // is capped to 460dp before conversion to pixels.
      params.width = this.dpToPx(Math.min(460, availableWidth));
      card.setLayoutParams(params);
      dialog.setOnDismissListener(new DialogDismissListener(this));
   }

   /**
    * Static helper that always uses the GRADIENT style, so setPrimaryButton gives the button its
    * non-DANGER background; the label is resolved from textRes through the activity.
    */
   public static void showStyledButton(ActionDialog actionDialog, int textRes, Function0 action, int mask) {
      AccentStyle style = AccentStyle.GRADIENT;
      // Bit 4 of the mask means the action was left at its default
      if ((mask & 4) != 0) {
         action = null;
      }

      String text = actionDialog.activity.getString(textRes);
      actionDialog.setPrimaryButton(text, style, action);
   }

   /**
    * Makes the content container visible and clears it first, so a second call replaces the
    * earlier content instead of stacking both.
    */
   public final void setContent(ViewGroup content) {
      FrameLayout container = dialog.findViewById(2131362124);
      container.setVisibility(0);
      container.removeAllViews();
      container.addView((View)content);
   }

   public final void dismiss() {
      dialog.dismiss();
   }

   /**
    * Multiplies by the display density and truncates toward zero, e.g. 460dp at density 2.75 gives
    * 1265px and 10dp at 1.5 gives 15px.
    */
   public final int dpToPx(int dp) {
      float density = activity.getResources().getDisplayMetrics().density;
      return (int)((float)dp * density);
   }

   /**
    * Reads the current visibility of both buttons (0 is View.VISIBLE), so it must run after a
    * button is revealed; both button setters call it as their last step.
    */
   public final void updateDividerVisibility() {
      Dialog dialog = this.dialog;
      byte bothVisible;
      if (dialog.findViewById(2131362128).getVisibility() == 0 && dialog.findViewById(2131362130).getVisibility() == 0) {
         bothVisible = 1;
      } else {
         bothVisible = 0;
      }

      // The divider between the buttons is only shown when both buttons are visible
      dialog.findViewById(2131362125).setVisibility(bothVisible == 0 ? 8 : 0);
   }

   /**
    * Shows the icon and sets both its image and its background; show animates the icon only when
    * this has been called.
    */
   public final void setIcon(int imageRes, int backgroundRes) {
      ImageView icon = dialog.findViewById(2131362126);
      icon.setVisibility(0);
      icon.setImageResource(imageRes);
      icon.setBackgroundResource(backgroundRes);
   }

   public final void setTitle(String text) {
      TextView title = (TextView)dialog.findViewById(2131362127);
      title.setVisibility(0);
      title.setText((CharSequence)text);
   }

   /**
    * Stores the action for the DialogButtonListener created here with index 0, and picks the
    * background from the style: DANGER gets one drawable and every other style the other.
    */
   public final void setPrimaryButton(String text, AccentStyle style, Function0 action) {
      this.primaryAction = action;
      Button button = (Button)dialog.findViewById(2131362128);
      button.setVisibility(0);
      button.setText((CharSequence)text);
      int background;
      if (style == AccentStyle.DANGER) {
         background = 2131230860;
      } else {
         background = 2131230833;
      }

      button.setBackgroundResource(background);
      button.setOnClickListener(new DialogButtonListener(this, 0));
      this.updateDividerVisibility();
   }

   /**
    * Works like setPrimaryButton but keeps the layout's own background, uses listener index 1 and
    * resolves its label from a string resource.
    */
   public final void setSecondaryButton(int textRes, Function0 action) {
      String text = activity.getString(textRes);
      this.secondaryAction = action;
      Button button = (Button)dialog.findViewById(2131362130);
      button.setVisibility(0);
      button.setText((CharSequence)text);
      button.setOnClickListener(new DialogButtonListener(this, 1));
      this.updateDividerVisibility();
   }

   /**
    * Does nothing once the activity is finishing, so no dialog is attached to a window that is
    * going away.
    */
   public final void show() {
      if (!activity.isFinishing()) {
         Dialog dialog = this.dialog;
         Button primary = (Button)dialog.findViewById(2131362128);
         Button secondary = (Button)dialog.findViewById(2131362130);
         // When neither button is visible, the whole button area is set to GONE (8), so no empty
         // row remains under the content.
         if (primary.getVisibility() != 0 && secondary.getVisibility() != 0) {
            dialog.findViewById(2131362123).setVisibility(8);
         }

         dialog.show();
         Button focusTarget;
         // Focus goes to the secondary button if it is preferred and visible, else to the primary
         // if visible, else to the secondary as a last resort; this runs after dialog.show, so the
         // views are attached.
         if (this.preferSecondary && secondary.getVisibility() == 0) {
            focusTarget = secondary;
         } else if (primary.getVisibility() == 0) {
            focusTarget = primary;
         } else {
            focusTarget = secondary;
         }

         // Only move focus to a button when the custom content holds none
         if (((FrameLayout)dialog.findViewById(2131362124)).findFocus() == null) {
            focusTarget.requestFocus();
         }

         // The icon starts at 40% scale and grows to full size over 420 ms; the overshoot tension
         // of 2.2 takes it briefly past 1.0 before it settles.
         ImageView icon = (ImageView)dialog.findViewById(2131362126);
         if (icon.getVisibility() == 0) {
            icon.setScaleX(0.4F);
            icon.setScaleY(0.4F);
            icon.animate().scaleX(1.0F).scaleY(1.0F).setDuration(420L).setInterpolator(new OvershootInterpolator(2.2F)).start();
         }
      }

   }

   public final void setSubtitleRes(int textRes) {
      String text = activity.getString(textRes);
      TextView subtitle = (TextView)dialog.findViewById(2131362131);
      subtitle.setVisibility(0);
      subtitle.setText((CharSequence)text);
   }

   public final void setMessageRes(int textRes) {
      String text = activity.getString(textRes);
      setMessage((CharSequence)text);
   }

   /**
    * Unlike the title and subtitle setters, this leaves the message view's visibility unchanged,
    * so it depends on how the layout shows that view.
    */
   public final void setMessage(CharSequence text) {
      ((TextView)dialog.findViewById(2131362132)).setText(text);
   }
}
