/*
 * Builds a full-screen, undimmed dialog from a layout found by resource name at runtime, with a
 * central panel, an icon above it, a close button, a primary and a secondary button. The
 * constructor runs setupLayout, which finds each view by name, orders two sections by a stored
 * layout mode, sizes the panel and icon for landscape or portrait, and wires the click handlers.
 * Those handlers read the listener fields at click time through the static accessors, so the
 * listener setters may be called any time after construction. The two button setters also show or
 * hide their buttons.
 */
package app.ui.dialog;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.toast.DensityUtils;
import app.util.LogUtils;
import app.util.PrefsStore;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ActionSheetDialog extends Dialog {
   public View.OnClickListener secondaryListener = null;
   public View.OnClickListener primaryListener = null;
   public LinearLayout footerLayout;
   public LinearLayout contentLayout;
   public LinearLayout panel;
   /**
    * Resource id used both to find contentLayout and as the BELOW anchor in mode 0; footerViewId
    * plays the same two roles for footerLayout in mode 1.
    */
   public int titleViewId;
   public ImageView closeButton;
   public ImageView iconImage;
   public View secondaryButton;
   public int footerViewId;
   public View primaryButton;
   /**
    * Read from PrefsStore in setupLayout with default 0; only 0 and 1 change the section order,
    * any other value keeps the inflated layout's own params.
    */
   public int layoutMode;
   public View.OnClickListener closeListener = null;

   public ActionSheetDialog(Context context) {
      super(context);
      this.setupLayout(context);
   }

   /**
    * These static accessors let the anonymous click handlers fetch the current listener on each
    * click, so a listener set later replaces the old one without re-registering.
    */
   public static View.OnClickListener getSecondaryListener(ActionSheetDialog dialog) {
      return dialog.secondaryListener;
   }

   public static View.OnClickListener getCloseListener(ActionSheetDialog dialog) {
      return dialog.closeListener;
   }

   public static View.OnClickListener getPrimaryListener(ActionSheetDialog dialog) {
      return dialog.primaryListener;
   }

   /**
    * A null listener means the close button only fades and dismisses.
    */
   public void setCloseListener(View.OnClickListener listener) {
      this.closeListener = listener;
   }

   // The primary button is hidden (GONE) when no listener is given.
   public void setPrimaryListener(View.OnClickListener listener) {
      // primaryButton is assigned only when setupLayout found the layout, so this setter relies on
      // that lookup having succeeded.
      int visibility;
      if (listener == null) {
         visibility = View.GONE;
      } else {
         visibility = View.VISIBLE;
      }

      this.primaryButton.setVisibility(visibility);
      this.primaryListener = listener;
   }

   public void setupLayout(Context context) {
      Resources resources = context.getResources();
      String packageName = context.getPackageName();
      // getIdentifier returns 0 when no match exists; then the whole setup is skipped, every view
      // field stays null, no content view is set and the window keeps its defaults.
      int layoutId = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 190), packageName);
      // Read before the layout check, so layoutMode is set even when the layout is missing.
      this.layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 1), 0);
      if (layoutId > 0) {
         RelativeLayout root = (RelativeLayout)LayoutInflater.from(context).inflate(layoutId, null);
         Resources panelResources = context.getResources();
         String panelPackage = context.getPackageName();
         // panelId and iconId stay as locals because the later layout rules anchor the icon and
         // close button to them.
         int panelId = panelResources.getIdentifier(StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 245), panelPackage);
         Resources iconResources = context.getResources();
         String iconPackage = context.getPackageName();
         int iconId = iconResources.getIdentifier(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 166), iconPackage);
         this.panel = (LinearLayout)root.findViewById(panelId);
         this.iconImage = (ImageView)root.findViewById(iconId);
         Resources primaryResources = context.getResources();
         String primaryPackage = context.getPackageName();
         this.primaryButton = root.findViewById(primaryResources.getIdentifier(StringDecoder2.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 178), primaryPackage));
         Resources secondaryResources = context.getResources();
         String secondaryPackage = context.getPackageName();
         this.secondaryButton = root.findViewById(secondaryResources.getIdentifier(StringDecoder2.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 180), secondaryPackage));
         Resources closeResources = context.getResources();
         String closePackage = context.getPackageName();
         this.closeButton = (ImageView)root.findViewById(closeResources.getIdentifier(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 207), closePackage));
         Resources titleResources = this.getContext().getResources();
         String titlePackage = this.getContext().getPackageName();
         this.titleViewId = titleResources.getIdentifier(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 26), titlePackage);
         Resources footerResources = this.getContext().getResources();
         String footerPackage = this.getContext().getPackageName();
         this.footerViewId = footerResources.getIdentifier(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 50), footerPackage);
         this.contentLayout = (LinearLayout)root.findViewById(this.titleViewId);
         this.footerLayout = (LinearLayout)root.findViewById(this.footerViewId);

         // The layout mode decides which of the two sections is placed below the other.
         int mode = this.layoutMode;
         RelativeLayout.LayoutParams sectionParams;
         // Only one section gets new params: mode 0 puts footerLayout 20dp below contentLayout,
         // mode 1 puts contentLayout 20dp below footerLayout.
         if (mode == 0) {
            sectionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            sectionParams.addRule(RelativeLayout.BELOW, this.titleViewId);
            sectionParams.topMargin = DensityUtils.dp(context, 20.0F);
            LinearLayout footer = this.footerLayout;
            footer.setLayoutParams(sectionParams);
         } else if (mode == 1) {
            sectionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            sectionParams.addRule(RelativeLayout.BELOW, this.footerViewId);
            sectionParams.topMargin = DensityUtils.dp(context, 20.0F);
            LinearLayout content = this.contentLayout;
            content.setLayoutParams(sectionParams);
         }

         this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Fades the tapped view from transparent to opaque over 300 ms; the animation
               // starts before the dialog is dismissed.
               ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0F, 1.0F}).setDuration(300L).start();
               if (getCloseListener(ActionSheetDialog.this) != null) {
                  getCloseListener(ActionSheetDialog.this).onClick(view);
               }

               // Dismissal comes after the callback, so the close listener runs while the dialog
               // is still showing.
               ActionSheetDialog.this.dismiss();
            }
         });
         this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (getPrimaryListener(ActionSheetDialog.this) != null) {
                  getPrimaryListener(ActionSheetDialog.this).onClick(view);
               }

            }
         });
         this.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (getSecondaryListener(ActionSheetDialog.this) != null) {
                  getSecondaryListener(ActionSheetDialog.this).onClick(view);
               }

            }
         });
         DisplayMetrics metrics = new DisplayMetrics();
         // Sizes below are in pixels, compared with the dp-converted values from DensityUtils.
         this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
         int screenWidth = metrics.widthPixels;
         int screenHeight = metrics.heightPixels;
         int iconHeight = DensityUtils.dp(context, 60.0F);
         int panelSize = DensityUtils.dp(context, 340.0F);
         // Debug line with the panel size and both screen dimensions, for checking the branch
         // chosen below.
         String sizeMessage = StringDecoder2.decode(new byte[]{}, 195) + panelSize
               + StringDecoder.decode(new byte[]{}, 235) + screenWidth
               + StringDecoder2.decode(new byte[]{}, 47) + screenHeight;
         LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 55), sizeMessage);
         // A square screen takes the portrait branch, since only a strictly wider width counts as
         // landscape.
         if (screenWidth > screenHeight) {
            // Landscape: the panel is limited by the screen height.
            if (panelSize <= screenHeight) {
               // screenHeight is clamped to panelSize: with panelSize 680 px and height 720 px it
               // becomes 680; with height 600 px it stays 600, so the panel never exceeds the
               // screen height.
               screenHeight = panelSize;
            }

            // With a clamped height of 680 px and an iconHeight of 120 px, the panel is 560 px
            // wide and 560 px minus 10dp tall.
            int panelWidth = screenHeight - iconHeight;
            RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(panelWidth, panelWidth - DensityUtils.dp(context, 10.0F));
            // A negative bottom margin of one icon height shifts the centred panel downward,
            // leaving room for the icon above it.
            panelParams.bottomMargin = iconHeight * -1;
            panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.panel.setLayoutParams(panelParams);
            String heightMessage = StringDecoder.decode(new byte[]{}, 137) + screenHeight;
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 229), heightMessage);
            String iconMessage = StringDecoder.decode(new byte[]{}, 41) + iconHeight;
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 191), iconMessage);
            int iconInset = DensityUtils.dp(context, 70.0F);
            // The icon's width is the clamped height minus 70dp on each side, and its -34dp bottom
            // margin makes it overlap the panel's top edge.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(screenHeight - iconInset * 2, iconHeight);
            iconParams.bottomMargin = DensityUtils.dp(context, -34.0F);
            iconParams.topMargin = DensityUtils.dp(context, 10.0F);
            iconParams.addRule(RelativeLayout.ABOVE, panelId);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.iconImage.setLayoutParams(iconParams);
            int closeSize = DensityUtils.dp(context, 40.0F);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
            // The close button sits to the right of the icon, 10dp away and 18dp down, so it moves
            // with the icon.
            closeParams.addRule(RelativeLayout.RIGHT_OF, iconId);
            closeParams.leftMargin = DensityUtils.dp(context, 10.0F);
            closeParams.topMargin = DensityUtils.dp(context, 18.0F);
            this.closeButton.setLayoutParams(closeParams);
         } else {
            // Portrait: the panel fills the width minus 30dp per side at panelSize tall, and the
            // icon fills the width minus 70dp per side, overlapping the panel by 22dp; the close
            // button keeps its inflated params here.
            int panelMargin = DensityUtils.dp(context, 30.0F);
            RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, panelSize);
            panelParams.rightMargin = panelMargin;
            panelParams.leftMargin = panelMargin;
            panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.panel.setLayoutParams(panelParams);
            int iconMargin = DensityUtils.dp(context, 70.0F);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-1, iconHeight);
            iconParams.rightMargin = iconMargin;
            iconParams.leftMargin = iconMargin;
            iconParams.bottomMargin = DensityUtils.dp(context, -22.0F);
            iconParams.addRule(RelativeLayout.ABOVE, panelId);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.iconImage.setLayoutParams(iconParams);
         }

         // requestWindowFeature must be called before setContentView, as Android rejects window
         // feature requests after content is set.
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         this.setContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
         Window window = this.getWindow();
         if (window != null) {
            // Clearing the dim flag, zeroing decor padding, a transparent background and a
            // full-screen size leave only the root layout's own views over the screen below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0F);
         }

      }
   }

   // The secondary button is hidden (GONE) when no listener is given.
   public void setSecondaryListener(View.OnClickListener listener) {
      // Mirrors setPrimaryListener: secondaryButton must have been found by setupLayout, and the
      // handler registered there reads this field on each click.
      int visibility;
      if (listener == null) {
         visibility = View.GONE;
      } else {
         visibility = View.VISIBLE;
      }

      this.secondaryButton.setVisibility(visibility);
      this.secondaryListener = listener;
   }
}
