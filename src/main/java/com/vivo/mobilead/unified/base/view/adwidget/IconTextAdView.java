/*
 * Shows one ad as a vertical, horizontally centred stack of icon, one-line title and action
 * button, and reports clicks on it. The constructors lead into initView, which builds the children
 * and wires every click path. bindAd later fills the children from an AdItem2. Clicks on the whole
 * view, the icon or the button all reach the one itemClickListener, tagged with widgetIndex.
 * Whole-view clicks also carry the touch coordinates that onTouchEvent stored on the last finger
 * lift.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appinfo.BackgroundUtil;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.model.AdEventTypes.AdClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickHandlerFrameView;
import com.vivo.mobilead.unified.base.view.clickable.NativeSecondaryClickView;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class IconTextAdView extends LinearLayout implements S8View {

   private String labelText;
   private String hintText;
   private String extraText;
   private NativeSecondaryClickView iconView;
   private TextView titleView;
   private ClickHandlerFrameView actionButton;
   /**
    * Assigned only after the chained constructor, and so initView, has run. The listeners read it
    * at click time, so they still see the value passed in.
    */
   private int widgetIndex;
   private AdWidgetClickListener itemClickListener;
   /**
    * rawX/rawY are screen coordinates and touchX/touchY are view-local ones, both from the last
    * ACTION_UP. They stay 0 until the first lift.
    */
   private float rawX;
   private float rawY;
   private float touchX;
   private float touchY;
   private boolean isPortrait;

   /**
    * Delegates through the two-argument constructor to the three-argument one, so the children
    * exist before the index is stored.
    */
   public IconTextAdView(Context context, int widgetIndex) {
      this(context, (AttributeSet)null);
      this.widgetIndex = widgetIndex;
   }

   /**
    * The coordinates are written before super.onTouchEvent. That call is what turns an ACTION_UP
    * into a click, so the whole-view click handler reads the fresh values.
    */
   public boolean onTouchEvent(MotionEvent event) {
      // Remember where the finger was lifted so the click can report it
      if(event.getAction() == MotionEvent.ACTION_UP) {
         this.touchX = event.getX();
         this.touchY = event.getY();
         this.rawX = event.getRawX();
         this.rawY = event.getRawY();
      }

      return super.onTouchEvent(event);
   }

   public void setOnADWidgetItemClickListener(AdWidgetClickListener listener) {
      this.itemClickListener = listener;
   }

   /**
    * Must run exactly once per instance, from the constructor. It adds the three children in order
    * and installs a click path for the whole view, the icon and the button.
    */
   private void initView(Context context) {
      this.isPortrait = DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
      this.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            if(IconTextAdView.this.itemClickListener != null) {
               // Starts from an empty AdClickInfo so the listener still gets a non-null object if
               // building the full one throws.
               AdClickInfo clickInfo = new AdClickInfo();

               try {
                  // The casts truncate toward zero: a raw x of 120.7 is reported as 120. Any
                  // exception from create or the chained setters leaves the empty info from above.
                  clickInfo = AdClickInfo.create((int)IconTextAdView.this.rawX, (int)IconTextAdView.this.rawY, (int)IconTextAdView.this.touchX, (int)IconTextAdView.this.touchY, false, AdClickMode.CLICK).setWidgetIndex(IconTextAdView.this.widgetIndex).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
               } catch (Throwable ignored) {
                  ;
               }

               IconTextAdView.this.itemClickListener.onWidgetClick(view, clickInfo);
            }

         }
      });
      this.iconView = new NativeSecondaryClickView(context, DensityUtils.dp2px(context, 13.0F));
      this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
      // Orientation is sampled once in initView. A later rotation does not resize the icon: 58.3dp
      // in portrait, 48.6dp otherwise.
      int iconSize;
      if(this.isPortrait) {
         iconSize = DensityUtils.dp2px(context, 58.3F);
      } else {
         iconSize = DensityUtils.dp2px(context, 48.6F);
      }

      LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
      // The icon supplies its own AdClickInfo. This wrapper only stamps the widget index and
      // forwards it, and does nothing when no listener is set.
      this.iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
         public void onWidgetClick(View view, AdClickInfo clickInfo) {
            if(IconTextAdView.this.itemClickListener != null) {
               clickInfo.setWidgetIndex(IconTextAdView.this.widgetIndex);
               IconTextAdView.this.itemClickListener.onWidgetClick(view, clickInfo);
            }

         }
      });
      this.titleView = new TextView(context);
      this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
      // A title longer than about five ems is cut to a single line ending in an ellipsis.
      this.titleView.setMaxEms(5);
      this.titleView.setMaxLines(1);
      this.titleView.setEllipsize(TextUtils.TruncateAt.END);
      this.titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 34)));
      LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      titleParams.topMargin = DensityUtils.dp2px(context, 6.0F);
      this.actionButton = new ClickHandlerFrameView(context);
      this.actionButton.setBackground(BackgroundUtil.createRoundBackground(context, 12.0F, StringDecoder.decode(new byte[]{}, 237)));
      this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
      this.actionButton.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 83)));
      this.actionButton.setGravity(Gravity.CENTER);
      this.actionButton.setIncludeFontPadding(false);
      // A fixed 67x24dp button. Its top margin ends up 8dp in portrait and 6dp in landscape after
      // the branch below.
      LayoutParams buttonParams = new LayoutParams(DensityUtils.dp2px(context, 67.0F), DensityUtils.dp2px(context, 24.0F));
      buttonParams.topMargin = DensityUtils.dp2px(context, 6.0F);
      if(this.isPortrait) {
         buttonParams.topMargin = DensityUtils.dp2px(context, 8.0F);
      } else {
         buttonParams.topMargin = DensityUtils.dp2px(context, 6.0F);
      }

      this.actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
         public void onWidgetClick(View view, AdClickInfo clickInfo) {
            // Forwards only when both a listener and a click info are present, so a null info is
            // dropped instead of reaching the listener.
            if(IconTextAdView.this.itemClickListener != null && clickInfo != null) {
               clickInfo.setWidgetIndex(IconTextAdView.this.widgetIndex);
               IconTextAdView.this.itemClickListener.onWidgetClick(view, clickInfo);
            }

         }
      });
      // Insertion order sets the vertical order: icon, then title, then button.
      this.addView(this.iconView, iconParams);
      this.addView(this.titleView, titleParams);
      this.addView(this.actionButton, buttonParams);
   }

   public IconTextAdView(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public IconTextAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.labelText = StringDecoder2.decode(new byte[]{}, 144);
      this.hintText = StringDecoder.decode(new byte[]{}, 202);
      this.extraText = StringDecoder2.decode(new byte[]{}, 9);
      // Vertical orientation plus centre-horizontal gravity stacks the children and centres each
      // one across the width.
      this.setOrientation(LinearLayout.VERTICAL);
      this.setGravity(Gravity.CENTER_HORIZONTAL);
      this.initView(context);
   }

   /**
    * A null item is ignored, so the widget keeps whatever it showed before.
    */
   public void bindAd(AdItem2 item) {
      if(item != null) {
         String iconUrl = AdInfoHelper.getIconUrl(item);
         String title = AdInfoHelper.getTitle(item);
         String actionText = AdInfoHelper.getActionText(this.getContext(), item);
         // A remote load happens only when the URL is non-empty and ends with the decoded suffix.
         // Any other URL, including an empty one, is looked up in PageCache, and a bundled bitmap
         // is used on a miss.
         boolean loadRemote = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 100));
         if(!loadRemote) {
            Bitmap cacheImg = PageCache.getInstance().getBitmap(iconUrl);
            if(cacheImg == null) {
               cacheImg = DrawableUtil.loadBitmap(this.getContext(), StringDecoder.decode(new byte[]{}, 26));
               this.iconView.setImageBitmap(cacheImg);
            } else {
               this.iconView.setImageBitmap(cacheImg);
            }
         } else {
            // Both callbacks post back to the view before touching iconView, so the icon is
            // updated on the UI thread whatever thread the loader calls from.
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
               public void onError(VivoAdError error) {
                  IconTextAdView.this.post(new SafeRunnable() {
                     public void safelyRun() {
                        IconTextAdView.this.iconView.setImageBitmap(DrawableUtil.loadBitmap(IconTextAdView.this.getContext(), StringDecoder.decode(new byte[]{}, 55)));
                     }
                  });
               }

               public void onFile(String url, byte[] data, File file) {
                  IconTextAdView.this.post(new SafeRunnable() {
                     public void safelyRun() {
                        // Hands the raw bytes and the file to the icon view itself, rather than
                        // decoding a Bitmap here.
                        IconTextAdView.this.iconView.loadImage(data, file);
                     }
                  });
               }
            });
         }

         // The title and button text are set straight away, so they can appear before a remote
         // icon finishes loading.
         this.titleView.setText(title);
         this.actionButton.setText(actionText);
      }

   }
}
