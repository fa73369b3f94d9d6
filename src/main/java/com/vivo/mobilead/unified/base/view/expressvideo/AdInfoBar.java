/*
 * Builds the small ad information widgets that sit on an express video ad: a rounded tag that
 * opens a dislike dialog, an optional close button beside it, a row of app details (label, mark
 * and three underlined links that open a guide popup), and a download row with rating, version and
 * size. Every builder reads the static pixel sizes that initDimens fills in from the base view's
 * sizeScale, so initDimens must run before them. The three link listeners store the page to show
 * in clickIndex and then call showPopup, which reads it. Images load off the view through
 * ImageLoader and are applied back on the UI thread via post.
 */
package com.vivo.mobilead.unified.base.view.expressvideo;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.DislikeDialogBuilder;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.AdGuideView;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.BasicClickLayout;
import com.vivo.mobilead.unified.base.view.clickable.BasicIndexedClickView;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public abstract class AdInfoBar extends AdInfoBaseView {

	// Page shown by the guide popup: 0, 1 or 2 depending on the clicked link.
	private int clickIndex;
	private AdGuideView popup;

	public AdInfoBar(Context context) {
		super(context);
	}

	public AdInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Pixel sizes shared by every instance because they are static; each holds the dp value in its
	 * name times sizeScale. They stay 0 until initDimens runs, and a later call from any instance
	 * overwrites them for all.
	 */
	public static int dp3;
	public static int dp4;
	public static int dp6;
	public static int dp5;
	public static int dp8;
	public static int dp8_67;
	public static int dp10;
	public static int dp12;
	public static int dp13;
	public static int dp37;
	public static int dp44;
	public static int dp50;
	public static int dp53;
	public static int dp60;
	public static int dp66;
	public static int dp71;
	public static int dp98;
	public static int dp100;
	public static int dp144;
	public static int dp212;
	public static int dp783;

	/**
	 * Builds the tag with its default 4dp corners by passing null radii, plus an optional close
	 * button.
	 */
	public LinearLayout buildInfoLayout(AdItem adItem, AdParams adParams, boolean needCloseButton) {
		return createInfoBarLayout(adItem, adParams, needCloseButton, null);
	}

	@Override
	public void initDimens(AdItem adItem, AdParams adParams) {
		// sizeScale scales every size here, so with sizeScale 1.5 the field dp4 holds the pixels
		// for 6dp.
		dp3 = DensityUtils.dp2px(mContext, sizeScale * 3);
		dp4 = DensityUtils.dp2px(mContext, sizeScale * 4);
		dp5 = DensityUtils.dp2px(mContext, sizeScale * 5);
		dp6 = DensityUtils.dp2px(mContext, sizeScale * 6);
		dp8 = DensityUtils.dp2px(mContext, sizeScale * 8);
		dp8_67 = DensityUtils.dp2px(mContext, sizeScale * 8.67f);
		dp10 = DensityUtils.dp2px(mContext, sizeScale * 10);
		dp12 = DensityUtils.dp2px(mContext, sizeScale * 12);
		dp13 = DensityUtils.dp2px(mContext, sizeScale * 13);
		DensityUtils.dp2px(mContext, sizeScale * 16f);
		dp37 = DensityUtils.dp2px(mContext, sizeScale * 37);
		dp44 = DensityUtils.dp2px(mContext, sizeScale * 44);
		dp50 = DensityUtils.dp2px(mContext, sizeScale * 50);
		dp53 = DensityUtils.dp2px(mContext, sizeScale * 53);
		dp60 = DensityUtils.dp2px(mContext, sizeScale * 60);
		dp66 = DensityUtils.dp2px(mContext, sizeScale * 66);
		dp71 = DensityUtils.dp2px(mContext, sizeScale * 71);
		dp98 = DensityUtils.dp2px(mContext, sizeScale * 98);
		dp100 = DensityUtils.dp2px(mContext, sizeScale * 100);
		dp144 = DensityUtils.dp2px(mContext, sizeScale * 144);
		dp212 = DensityUtils.dp2px(mContext, sizeScale * 212);
		dp783 = DensityUtils.dp2px(mContext, sizeScale * 783);
	}

	/**
	 * No-op without ad data. The popup opens at the page stored in clickIndex by the link that was
	 * clicked.
	 */
	private void showPopup() {
		if (adData == null) {
			return;
		}
		popup = new AdGuideView(this.getContext(), adData, adParams == null ? "" : adParams.getSourceAppend());
		if (!popup.isShowing()) {
			popup.showPage(clickIndex);
		}
	}

	/**
	 * Returns null when the item or its app info is missing. Otherwise the row runs: optional
	 * label, optional mark, then the three links in a fixed order. Each text is followed by a thin
	 * divider in the same color except the last link. useIndexed picks which clickable layout
	 * class holds the views. The widths cap the label and mark, which end in an ellipsis when too
	 * long.
	 */
	public LinearLayout createInfoRow(final AdItem adItem, boolean useIndexed, final String source,
			int adLabelMaxWidth, int adMarkMaxWidth, int textColor, boolean isShadow) {
		if (adItem == null || adItem.getAppInfo() == null) {
			return null;
		}

		ClickableLayout appInfoLayout;
		if (useIndexed) {
			appInfoLayout = new BasicIndexedClickView(mContext);
		} else {
			appInfoLayout = new BasicClickLayout(mContext);
		}

		appInfoLayout.setOrientation(LinearLayout.HORIZONTAL);

		AdAppInfo appInfo = adItem.getAppInfo();

		// One divider shape reused for every separator: 0.5dp wide and 10dp tall without
		// sizeScale, while its side margins use the scaled dp4.
		LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		splitParams.height = DensityUtils.dp2px(mContext, 10);
		splitParams.width = DensityUtils.dp2px(mContext, 0.5f);
		splitParams.leftMargin = dp4;
		splitParams.rightMargin = dp4;

		// The label and its divider are added only when the label text is non-empty, so a missing
		// label shifts the mark to the front.
		if (!TextUtils.isEmpty(appInfo.getLabel())) {
			TextView adLabel = new TextView(mContext);
			adLabel.setIncludeFontPadding(false);
			adLabel.setSingleLine();
			adLabel.setEllipsize(TextUtils.TruncateAt.END);
			adLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			adLabel.setTextColor(textColor);
			adLabel.setMaxWidth(adLabelMaxWidth);
			adLabel.setText(appInfo.getLabel());
			appInfoLayout.addView(adLabel);
            if(isShadow){
                // Shadow of radius 4 shifted 4px down, in black with alpha 0x4D (about 30
                // percent).
                adLabel.setShadowLayer(4,0,4, 0x4D000000);
            }

			View splitAdLabel = new View(mContext);
			splitAdLabel.setBackgroundColor(textColor);
			appInfoLayout.addView(splitAdLabel, splitParams);
		}

		if (!TextUtils.isEmpty(appInfo.getMark())) {
			TextView adMarkView = new TextView(mContext);
			adMarkView.setIncludeFontPadding(false);
			adMarkView.setSingleLine();
			adMarkView.setEllipsize(TextUtils.TruncateAt.END);
			adMarkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			adMarkView.setTextColor(textColor);
			adMarkView.setMaxWidth(adMarkMaxWidth);
			// The decoded text is put before the mark in the same view.
			adMarkView.setText(StringDecoder.decode(new byte[]{}, 127) + appInfo.getMark());
			appInfoLayout.addView(adMarkView);
            if(isShadow){
                adMarkView.setShadowLayer(4,0,4, 0x4D000000);
            }

			View splitAdMark = new View(mContext);
			splitAdMark.setBackgroundColor(textColor);
			appInfoLayout.addView(splitAdMark, splitParams);
		}

		final TextView privacyAgreementView = new TextView(mContext);
		privacyAgreementView.setIncludeFontPadding(false);
		privacyAgreementView.setSingleLine();
		privacyAgreementView.setEllipsize(TextUtils.TruncateAt.END);
		privacyAgreementView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		privacyAgreementView.setTextColor(textColor);
		privacyAgreementView.setText(StringDecoder.decode(new byte[]{}, 84));
		privacyAgreementView.setPaintFlags(privacyAgreementView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Each link writes its own page index before showPopup reads it: 0 here, 1 for the next
		// link, 2 for the last. The click is reported with the given source before the popup
		// opens.
		privacyAgreementView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickIndex = 0;
				ReportUtil.reportClick(adItem, source);
				showPopup();
			}
		});
		appInfoLayout.addView(privacyAgreementView);

		View splitPrivacyAgreement = new View(mContext);
		splitPrivacyAgreement.setBackgroundColor(textColor);
		appInfoLayout.addView(splitPrivacyAgreement, splitParams);

		final TextView appPermissionView = new TextView(mContext);
		appPermissionView.setIncludeFontPadding(false);
		appPermissionView.setSingleLine();
		appPermissionView.setEllipsize(TextUtils.TruncateAt.END);
		appPermissionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		appPermissionView.setTextColor(textColor);
		appPermissionView.setText(StringDecoder.decode(new byte[]{}, 55));
		appPermissionView.setPaintFlags(appPermissionView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		appPermissionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickIndex = 1;
				ReportUtil.reportClick(adItem, source);
				showPopup();
			}
		});
		appInfoLayout.addView(appPermissionView);

		View splitAppPermission = new View(mContext);
		splitAppPermission.setBackgroundColor(textColor);
		appInfoLayout.addView(splitAppPermission, splitParams);

		final TextView appDescriptionView = new TextView(mContext);
		appDescriptionView.setIncludeFontPadding(false);
		appDescriptionView.setSingleLine();
		appDescriptionView.setEllipsize(TextUtils.TruncateAt.END);
		appDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		appDescriptionView.setTextColor(textColor);
		appDescriptionView.setText(StringDecoder.decode(new byte[]{}, 69));
		appDescriptionView.setPaintFlags(appDescriptionView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		appDescriptionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickIndex = 2;
				ReportUtil.reportClick(adItem, source);
				showPopup();
			}
		});
		appInfoLayout.addView(appDescriptionView);

		// Clicks on the row area go to the base view's widgetClickListener, while the three links
		// keep the listeners set above.
		appInfoLayout.setOnADWidgetClickListener(widgetClickListener);

		// The link shadows are applied here, after all views are added; the label and mark got
		// theirs when they were built.
		if (isShadow) {
			appDescriptionView.setShadowLayer(4,0,4,0x4D000000);
			appPermissionView.setShadowLayer(4,0,4, 0x4D000000);
			privacyAgreementView.setShadowLayer(4,0,4, 0x4D000000);
		}

		return appInfoLayout;
	}

	/**
	 * Picks a display name in order: app info for app ads, then extra info, then base info.
	 * Returns an empty string for a null item or when none applies.
	 */
	public String getAdName(AdItem adItem){
		if(adItem == null){
			return "";
		}

		if (AdTypeUtil.isAppAd(adItem)) {
			return adItem.getAppInfo().getName();
		}else if (adItem.getExtraInfo() != null) {
			return adItem.getExtraInfo().getName();
		}else if (adItem.getBaseInfo() != null) {
			return adItem.getBaseInfo().getName();
		}else {
			return "";
		}
	}

	/**
	 * needBackground picks between two styles. With a background: 2dp padding, a rounded 4dp fill
	 * and an 11.3sp icon. Without: 6dp padding, no fill and an 8sp icon. These sizes ignore
	 * sizeScale.
	 */
	public RelativeLayout createCloseView( boolean needBackground) {
		int margin = DensityUtils.dp2px(getContext(), needBackground?2:6);
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		if(needBackground) {
			float radius = DensityUtils.dp2px(getContext(), 4);
			// Eight values, an x and y radius for each of the four corners, so all corners get the
			// same 4dp rounding.
			float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 176)));
			gradientDrawable.setCornerRadii(cornerRadii);

			relativeLayout.setBackgroundDrawable(gradientDrawable);
		}
		relativeLayout.setPadding(margin, margin, margin, margin);
		relativeLayout.setContentDescription(StringDecoder.decode(new byte[]{}, 130));

		ImageView imageView = new ImageView(getContext());
		String closeBitmap;
		if(needBackground){
			closeBitmap=StringDecoder.decode(new byte[]{}, 198);
		}else{
			closeBitmap=StringDecoder.decode(new byte[]{}, 45);
		}

		Drawable bitmap = DrawableUtil.getDrawable(getContext(), closeBitmap);
		imageView.setImageDrawable(bitmap);
		// The icon's width and height both come from sp2px, so the square icon follows the user's
		// font scale, not only density.
		int height = DensityUtils.sp2px(getContext(), needBackground?11.3f:8);
		relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(height, height));
		// The base view's closeClickListener is read when the click happens, not when the view is
		// built, so it must be set before the user taps.
		relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeClickListener.onClick(v);
			}
		});
		return relativeLayout;
	}

	@Override
	public LinearLayout createDownloadRow(AdAppInfo adAppInfo) {
		if (adAppInfo == null) {
			return null;
		}

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		if (adData.isShowAppDetail() && adAppInfo != null) {
			Bitmap bitmap = DrawableUtil.getBitmap(mContext, StringDecoder.decode(new byte[]{}, 144));

			ImageView imageView = new ImageView(mContext);
			// Icon side is 9 times sizeScale in sp, matching the 10-scaled text beside it.
			int height = DensityUtils.sp2px(mContext, sizeScale * 9);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
			imageView.setImageBitmap(bitmap);
			linearLayout.addView(imageView, params);

			TextView gradeView = new TextView(getContext());
			gradeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 22)));
			gradeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeScale * 10);
			float rate = adAppInfo.getScore();
			// Round to one decimal place.
			rate = Math.round(rate * 10.0f) / 10.0f;
			gradeView.setText(String.valueOf(rate));

			LinearLayout.LayoutParams gradeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			gradeParams.setMargins(DensityUtils.dp2px(getContext(), sizeScale * 1), 0, 0, 0);
			linearLayout.addView(gradeView, gradeParams);

			View gradeDivider = new View(getContext());
			gradeDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 179)));
			// Each divider is a 1dp wide, dp6 tall bar with dp6 space on both sides.
			LinearLayout.LayoutParams gradeDividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 1), dp6);
			gradeDividerParams.setMargins(dp6, 0, dp6, 0);
			linearLayout.addView(gradeDivider, gradeDividerParams);

			TextView dispalyVersion = new TextView(getContext());
			dispalyVersion.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 5)));
			dispalyVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeScale * 10);
			dispalyVersion.setText(getVersionText(adAppInfo));
			dispalyVersion.setLines(1);
			Drawable drawable = DrawableUtil.getDrawable(mContext, StringDecoder.decode(new byte[]{}, 48));
			if (drawable != null) {
				// The drawable's minimum width and intrinsic height are passed through dp2px as if
				// they were dp values before setting its bounds; setCompoundDrawables needs bounds
				// set first or nothing is drawn.
				int dpMinWidth = DensityUtils.dp2px(getContext(), drawable.getMinimumWidth());
				int dpHeight = DensityUtils.dp2px(getContext(), drawable.getIntrinsicHeight());
				drawable.setBounds(0, 0, dpMinWidth, dpHeight);
				dispalyVersion.setCompoundDrawables(drawable, null, null, null);
				dispalyVersion.setCompoundDrawablePadding(dp4);
			}
			linearLayout.addView(dispalyVersion);

			View versionDivider = new View(getContext());
			versionDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 14)));
			LinearLayout.LayoutParams versionDividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 1), dp6);
			versionDividerParams.setMargins(dp6, 0, dp6, 0);
			linearLayout.addView(versionDivider, versionDividerParams);
		}

		TextView size = new TextView(mContext);
		size.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 129)));
		size.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeScale * 10);
		// Integer division drops the remainder: a size of 5000 gives 4, and any size below 1024
		// gives 0.
		long value = adAppInfo.getSize() / 1024L;
		String sizeText = value + StringDecoder.decode(new byte[]{}, 42);
		size.setText(sizeText);
		size.setLines(1);
		linearLayout.addView(size);

		return linearLayout;
	}

	/**
	 * The tag is laid out 15dp tall with wrap-content width (-2). Null or empty tagRadius gives
	 * the default tag from createInfoBar; any other array is used as the tag's corner radii. With
	 * closeButton true, the close view with its background follows, with 7 and 13.67 scaled dp
	 * margins on its left and right.
	 */
	public LinearLayout createInfoBarLayout(AdItem adItem, AdParams adParams, boolean closeButton, float[] tagRadius) {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams infoBarLayoutParams = new LinearLayout.LayoutParams(-2, DensityUtils.dp2px(mContext, 15));
		infoBarLayoutParams.gravity = Gravity.CENTER;
		if (tagRadius == null || tagRadius.length == 0) {
			linearLayout.addView(createInfoBar(adItem, adParams), infoBarLayoutParams);
		} else {
			linearLayout.addView(createTagView(adItem, adParams, tagRadius), infoBarLayoutParams);
		}

		if (closeButton) {
			int closeLeftMargin = DensityUtils.dp2px(getContext(), sizeScale * 7);
			int closeRightMargin = DensityUtils.dp2px(getContext(), sizeScale * 13.67f);

			RelativeLayout relativeLayout = createCloseView(true);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(closeLeftMargin, 0, closeRightMargin, 0);
			linearLayout.addView(relativeLayout, layoutParams);
		}

		return linearLayout;
	}


	/**
	 * tagRadius goes straight to setCornerRadii, so it should hold eight values. With an item, the
	 * tag shows its icon from the page cache and its text and subtext: single-tag content when the
	 * item has no tag items, multi-tag content otherwise. A tap opens the dislike dialog wired to
	 * the base view's dislike and dismiss listeners. A null item gives a tag with only decoded
	 * subtext and no click handler.
	 */
	public LinearLayout createTagView(AdItem adItem, final AdParams adParams, float[] tagRadius) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 213)));
		gradientDrawable.setCornerRadii(tagRadius);
		AdTagView adTagView = new AdTagView(getContext());
		adTagView.setTextStyle(10, -1);
		// Despite its name, dpHeight is the horizontal padding on both sides of the tag: 4dp times
		// sizeScale.
		int dpHeight = DensityUtils.dp2px(getContext(), sizeScale * 4);
		adTagView.setPadding(dpHeight, 0, dpHeight, 0);
		adTagView.setTagBackground(gradientDrawable);
		if (adItem != null) {
			if (adItem.getTagItems() == null || adItem.getTagItems().isEmpty()) {
                adTagView.setTagContent(PageCache.getInstance().getBitmap(adItem.getTagIconKey()), adItem.getTagText(), adItem.getTagSubText());
            } else {
                adTagView.setMultiTagContent(PageCache.getInstance().getBitmap(adItem.getTagIconKey()), adItem.getTagText(), adItem.getTagSubText(), true);
            }
			adTagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					new DislikeDialogBuilder(AdInfoBar.this.getContext())
							.setAdData(adItem)
							.setSourceId(adParams == null ? "" : adParams.getSourceAppend())
							.setListener(AdInfoBar.this.dislikeListener)
							.setOnDismissListener(AdInfoBar.this.dismissListener)
							.showDialog();
				}
			});
		} else {
			adTagView.setTagContent(null, "", StringDecoder.decode(new byte[]{}, 178));
		}
		return adTagView;
	}

	@Override
	public LinearLayout createInfoBar(AdItem adItem, AdParams adParams) {
		// Same 4dp rounding on all four corners, not scaled by sizeScale.
		float radius = DensityUtils.dp2px(getContext(), 4);
		float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
		return createTagView(adItem, adParams, cornerRadii);
	}

	/**
	 * Loads path through the shared ImageLoader and applies a still bitmap or GIF data, whichever
	 * the loader reports.
	 */
	public void loadImage(final AdImageView imageView, String path) {
		ImageLoader.getInstance().load(path, new ImageLoadCallback() {
			@Override
			public void onBitmapLoaded(String picName, Bitmap bitmap) {
				// post runs the update on this view's UI thread, since the loader callback may
				// arrive on another thread. SafeRunnable wraps the work in safelyRun, and
				// imageView is checked for null.
				post(new SafeRunnable() {
					@Override
					public void safelyRun() {
						if (imageView != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}

			@Override
			public void onGifLoaded(String picName, final byte[] bytes, final File file) {
				post(new SafeRunnable() {
					@Override
					public void safelyRun() {
						if (imageView != null) {
							// For GIFs the overlay color is set before the GIF data is handed
							// over.
							int color = Color.parseColor(StringDecoder.decode(new byte[]{}, 5));
							imageView.setGifRoundWithOverlayColor(color);
							imageView.setGifData(bytes, file);
						}
					}
				});

			}
		});
	}
}
