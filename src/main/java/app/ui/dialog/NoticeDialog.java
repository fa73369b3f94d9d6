/*
 * Builds a modal notice dialog that shows a formatted amount and a message, taking one of three
 * layouts at construction time. The constructor calls initContent, which looks up two layout
 * resources by name and reads a saved integer mode, then hands off to buildAltLayout,
 * buildRelativeLayout or buildDefaultLayout. Each builder finds its child views by resource name,
 * stores them in the public fields, and wires click handlers that go through the static accessors
 * to reach confirmListener, cancelListener and primaryState. Callers then attach listeners with
 * setConfirmListener and setCancelButtonListener, and can push text through setProgress and
 * setTitle, which rely on views found during building.
 */
package app.ui.dialog;

import app.util.LogUtils;
import app.util.PrefsStore;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import app.ui.toast.DensityUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zf.wkcsf.vivo.R;

import java.text.DecimalFormat;

/**
 * Each view field stays null unless the chosen builder finds a matching view, so the fields set
 * depend on which of the three layouts initContent picked.
 */
public class NoticeDialog extends Dialog {

    public LinearLayout altBottomLayout;
    public int altBottomLayoutId;
    public TextView messageText;
    public TextView countText;
    public LinearLayout contentLayout;
    public TextView progressText;
    public View cancelButton;
    public View confirmButton;
    public ImageView closeButton;
    public ImageView iconView;
    public TextView titleText;
    /**
     * Tracks which of the two choices in the alt layout is selected; the toggle button reads it to
     * choose between confirmListener and cancelListener. The constructor sets it true before
     * building, so it stays true when layoutMode is neither 0 nor 1.
     */
    public boolean primaryState;
    public LinearLayout bottomLayout;
    public int bottomLayoutId;
    public ImageView percentIcon;
    /**
     * Read from preferences in initContent with a default of 0; 0 and 1 choose which of two
     * sibling blocks goes on top in the relative layout, and which side starts selected in the alt
     * layout.
     */
    public int layoutMode;
    public ImageView toggleButton;
    /**
     * Called by the confirm view's handler in the default and relative layouts, and by the toggle
     * button in the alt layout when primaryState is true; null means clicks do nothing.
     */
    public View.OnClickListener confirmListener = null;
    /**
     * Same role as confirmListener, used when the cancel view is clicked or when the toggle button
     * fires with primaryState false.
     */
    public View.OnClickListener cancelListener = null;

    /**
     * primaryState must be set before initContent, because buildAltLayout only overwrites it for
     * layoutMode 0 or 1.
     */
    public NoticeDialog(Context context, int amount, String text) {
        super(context);
        this.primaryState = true;
        initContent(context, amount, text);
    }

    /**
     * The static accessors below let the anonymous click handlers read and write the current field
     * values at click time rather than values captured when the handler was created.
     */
    public static boolean isPrimary(NoticeDialog dialog) {
        return dialog.primaryState;
    }

    public static View.OnClickListener getConfirmListener(NoticeDialog dialog) {
        return dialog.confirmListener;
    }

    public static TextView getMessageText(NoticeDialog dialog) {
        return dialog.messageText;
    }

    public static View.OnClickListener getCancelListener(NoticeDialog dialog) {
        return dialog.cancelListener;
    }

    /**
     * Returns the value it was given, so the assignment and the returned flag always match.
     */
    public static boolean setPrimary(NoticeDialog dialog, boolean primary) {
        dialog.primaryState = primary;
        return primary;
    }

    /**
     * Fallback layout used when neither named layout resource exists; unlike the other two
     * builders it keeps the window at wrap-content size and never calls setupWindow.
     */
    public final void buildDefaultLayout(Context context, int amount, String text) {
        String packageName = context.getPackageName();

        // The window is centered and sized to its content before inflation, so the dialog takes
        // only the space its layout needs.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // getIdentifier returns 0 when no resource has that name, and inflating id 0 would throw,
        // so this path assumes the resource is packaged.
        int layoutId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 84),
                StringDecoder.decode(new byte[]{}, 0xb7),
                context.getPackageName());
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) root.findViewById(R.id.txt_kfdh)).setText(StringDecoder2.decode(new byte[]{}, 0x90));
        // setContentView must come before the findViewById calls below, since Dialog.findViewById
        // searches only the installed content.
        setContentView(root);

        int bgId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 38),
                StringDecoder.decode(new byte[]{}, 0x09),
                packageName);
        // The window background is replaced with a drawable resource looked up by name, which sets
        // the frame around the wrap-content dialog.
        getWindow().setBackgroundDrawableResource(bgId);

        // Zero or negative amounts leave the count view with whatever text the layout inflated.
        if (amount > 0) {
            DecimalFormat format = new DecimalFormat(StringDecoder.decode(new byte[]{}, 0x59));
            int countId = context.getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 0xd8),
                    StringDecoder2.decode(new byte[]{}, 0xd3),
                    context.getPackageName());
            TextView countView = (TextView) findViewById(countId);
            if (countView != null) {
                // The amount is stored in hundredths, so 1999 becomes 19.99 before DecimalFormat
                // formats it and a suffix string is appended.
                countView.setText(format.format(((double) amount) / 100.0) + StringDecoder2.decode(new byte[]{}, 9));
            }
        }

        // A null text would throw here; an empty one leaves the message view as inflated.
        if (text.length() > 0) {
            int messageId = context.getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 0x01),
                    StringDecoder2.decode(new byte[]{}, 0x29),
                    context.getPackageName());
            TextView messageView = (TextView) findViewById(messageId);
            if (messageView != null) {
                // Horizontal scrolling with a repeat limit of -1 lets a long single-line message
                // scroll without end, and requesting focus allows a TextView marquee to run.
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                messageView.setText(text);
            }
        }

        // The progress and percent views are only cached here; setProgress fills and shows them
        // later, and only this builder sets progressText, so setProgress has no effect after the
        // other builders.
        int progressId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 49),
                StringDecoder2.decode(new byte[]{}, 0xf0),
                context.getPackageName());
        progressText = (TextView) findViewById(progressId);

        int iconId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 60),
                StringDecoder.decode(new byte[]{}, 0x54),
                context.getPackageName());
        percentIcon = (ImageView) findViewById(iconId);

        int closeId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 0xb8),
                StringDecoder2.decode(new byte[]{}, 0x73),
                context.getPackageName());
        // The close view dismisses the dialog directly, without calling either listener.
        ImageView closeView = (ImageView) findViewById(closeId);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoticeDialog.this.dismiss();
                }
            });
        }

        int confirmId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 0xd0),
                StringDecoder2.decode(new byte[]{}, 0),
                context.getPackageName());
        // The handler looks up confirmListener on each click, so a listener set after building
        // still takes effect.
        confirmButton = findViewById(confirmId);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NoticeDialog.getConfirmListener(NoticeDialog.this) != null) {
                        NoticeDialog.getConfirmListener(NoticeDialog.this).onClick(view);
                    }
                }
            });
            // Both action views start hidden; setConfirmListener and setCancelButtonListener make
            // them visible once a non-null listener arrives.
            confirmButton.setVisibility(View.GONE);
        }

        int cancelId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 22),
                StringDecoder2.decode(new byte[]{}, 0xcf),
                context.getPackageName());
        cancelButton = findViewById(cancelId);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NoticeDialog.getCancelListener(NoticeDialog.this) != null) {
                        NoticeDialog.getCancelListener(NoticeDialog.this).onClick(view);
                    }
                }
            });
            cancelButton.setVisibility(View.GONE);
        }

        int titleId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 0xd4),
                StringDecoder.decode(new byte[]{}, 110),
                context.getPackageName());
        // titleText is only assigned by this builder, so setTitle changes text only on the default
        // layout.
        titleText = (TextView) findViewById(titleId);
    }

    /**
     * Showing or hiding the view is tied to the listener, so passing null both hides the cancel
     * view and clears the callback. cancelButton must have been found by a builder, or this
     * throws.
     */
    public void setCancelButtonListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(visibility);
        cancelListener = listener;
    }


    /**
     * Makes the dialog window full-screen with a transparent background and a dimmed backdrop;
     * both the relative and alt builders call it after setContentView.
     */
    public final void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // fullscreen and dim behind
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Removing the decor view padding and clearing the background let the MATCH_PARENT
            // content run edge to edge, so any visible frame comes from the inflated layout
            // itself.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // 0.5 dims the activity behind the dialog to half brightness; FLAG_DIM_BEHIND above is
            // what makes this amount apply.
            window.setDimAmount(0.5f);
        }
    }

    // -----------------------------------------------------------
    // Relative layout builder
    // -----------------------------------------------------------
    public final void buildRelativeLayout(Context context, int amount, String text, int layoutId) {
        // Inflated with no parent and installed only at the end, so all lookups here go through
        // root rather than through the dialog.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        int bottomId = getContext().getResources()
                .getIdentifier(StringDecoder.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 0x52),
                        getContext().getPackageName());
        int iconId = getContext().getResources()
                .getIdentifier(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 0xf5),
                        getContext().getPackageName());
        int messageId = getContext().getResources()
                .getIdentifier(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 49),
                        getContext().getPackageName());
        int countId = getContext().getResources()
                .getIdentifier(StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 124),
                        getContext().getPackageName());

        // contentLayout is the view found by bottomId; the landscape branch later sizes it, and
        // the icon is placed above that same id.
        contentLayout = (LinearLayout) root.findViewById(bottomId);
        iconView = (ImageView) root.findViewById(iconId);
        messageText = (TextView) root.findViewById(messageId);
        countText = (TextView) root.findViewById(countId);
        confirmButton = root.findViewById(getContext().getResources()
                .getIdentifier(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 0x42),
                        getContext().getPackageName()));
        cancelButton = root.findViewById(getContext().getResources()
                .getIdentifier(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 30),
                        getContext().getPackageName()));
        closeButton = (ImageView) root.findViewById(getContext().getResources()
                .getIdentifier(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 64),
                        getContext().getPackageName()));

        // Both ids are kept in fields because the layout rules below refer to them by id.
        altBottomLayoutId = getContext().getResources()
                .getIdentifier(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 0x14),
                        getContext().getPackageName());
        bottomLayoutId = getContext().getResources()
                .getIdentifier(StringDecoder.decode(new byte[]{}, 0x37), StringDecoder2.decode(new byte[]{}, 0xc4),
                        getContext().getPackageName());
        altBottomLayout = (LinearLayout) root.findViewById(altBottomLayoutId);
        bottomLayout = (LinearLayout) root.findViewById(bottomLayoutId);

        // Mode 0 puts bottomLayout 10dp below altBottomLayout, and mode 1 does the reverse, which
        // swaps the order of the two blocks; any other mode keeps the order from the XML.
        if (layoutMode == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, altBottomLayoutId);
            params.topMargin = DensityUtils.dp2px(context, 10.0f);
            bottomLayout.setLayoutParams(params);
        } else if (layoutMode == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, bottomLayoutId);
            params.topMargin = DensityUtils.dp2px(context, 10.0f);
            altBottomLayout.setLayoutParams(params);
        }

        // Same hundredths conversion as the default layout, e.g. 500 formats 5.0, but with a
        // different format pattern and suffix string.
        if (amount > 0) {
            DecimalFormat format = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 0xF7));
            if (countText != null) {
                countText.setText(format.format(((double) amount) / 100.0) + StringDecoder.decode(new byte[]{}, 0x74));
            }
        }

        if (text.length() > 0) {
            if (messageText != null) {
                messageText.setText(text);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                // Tapping the message sets it clickable and focusable again and requests focus, so
                // it can win focus back after another view has taken it.
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NoticeDialog.getMessageText(NoticeDialog.this).setClickable(true);
                        NoticeDialog.getMessageText(NoticeDialog.this).setFocusableInTouchMode(true);
                        NoticeDialog.getMessageText(NoticeDialog.this).requestFocus();
                    }
                });
            }
        }

        // Unlike the default builder, these three views are used without null checks, so the
        // inflated layout must contain them.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeDialog.this.dismiss();
            }
        });
        // Confirm and cancel forward to whichever listener is current at click time; their
        // visibility is left as inflated until a setter is called.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoticeDialog.getConfirmListener(NoticeDialog.this) != null) {
                    NoticeDialog.getConfirmListener(NoticeDialog.this).onClick(view);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoticeDialog.getCancelListener(NoticeDialog.this) != null) {
                    NoticeDialog.getCancelListener(NoticeDialog.this).onClick(view);
                }
            }
        });

        // Screen size in pixels picks the sizing branch below: wider than tall takes the landscape
        // sizing, anything else (including a square screen) takes the portrait sizing.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // contentHeight (60dp) is the height given to the icon strip; contentWidth (350dp) is the
        // preferred content size in both orientations.
        int contentHeight = DensityUtils.dp2px(getContext(), 60.0f);
        int contentWidth = DensityUtils.dp2px(getContext(), 350.0f);
        String debugString = StringDecoder.decode(new byte[]{}, 0x17) + contentWidth +
                StringDecoder2.decode(new byte[]{}, 89) + width +
                StringDecoder2.decode(new byte[]{}, 230) + height;
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 0xB1), debugString);

        if (width > height) {
            // The content is limited to the smaller of 350dp and the screen height. With 350dp at
            // 1050 px on a 1080 px tall screen, targetHeight is 1050; on a 900 px screen it would
            // be 900.
            int targetHeight = contentWidth <= height ? contentWidth : height;
            // Taking off the 60dp strip leaves room for the icon above the content; with a strip
            // of 180 px and targetHeight 1050 this gives 870 px.
            int contentLayoutHeight = targetHeight - contentHeight;
            // Width is contentLayoutHeight and height is 10dp less, e.g. 870 by 840 px when 10dp
            // is 30 px, making a box that is almost square.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentLayoutHeight, contentLayoutHeight - DensityUtils.dp2px(getContext(), 10.0f));
            // The negative bottom margin of one strip height moves the centered box down by about
            // half a strip, leaving space for the icon to sit above it.
            contentParams.bottomMargin = contentHeight * -1;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            contentLayout.setLayoutParams(contentParams);
            String infoString = StringDecoder.decode(new byte[]{}, 0x7c) + targetHeight;
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 0xf9), infoString);
            String marginString = StringDecoder2.decode(new byte[]{}, 88) + contentHeight;
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 58), marginString);
            int iconSize = DensityUtils.dp2px(getContext(), 70.0f);
            // The icon is narrower than the content by 70dp on each side, e.g. 1050 - 2 * 210 =
            // 630 px, and the -34dp bottom margin makes it overlap the content's top edge.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(targetHeight - iconSize * 2, contentHeight);
            iconParams.bottomMargin = DensityUtils.dp2px(getContext(), -34.0f);
            iconParams.topMargin = DensityUtils.dp2px(getContext(), 10.0f);
            iconParams.addRule(RelativeLayout.ABOVE, bottomId);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.setLayoutParams(iconParams);

            // The close view is a 40dp square placed to the right of the icon view and 18dp down
            // from its top, not inside the content box.
            int closeSize = DensityUtils.dp2px(getContext(), 40.0f);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
            closeParams.addRule(RelativeLayout.RIGHT_OF, iconId);
            closeParams.leftMargin = DensityUtils.dp2px(getContext(), 10.0f);
            closeParams.topMargin = DensityUtils.dp2px(getContext(), 18.0f);
            closeButton.setLayoutParams(closeParams);
        } else {
            // In portrait the content spans the width (-1 is MATCH_PARENT) less 30dp on each side,
            // with a fixed 350dp height, centered on screen.
            int margin = DensityUtils.dp2px(getContext(), 30.0f);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, contentWidth);
            contentParams.rightMargin = margin;
            contentParams.leftMargin = margin;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentParams);

            // The icon also spans the width less 70dp per side, 60dp tall, overlapping the content
            // by 22dp through its negative bottom margin.
            int iconMargin = DensityUtils.dp2px(getContext(), 70.0f);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-1, contentHeight);
            iconParams.rightMargin = iconMargin;
            iconParams.leftMargin = iconMargin;
            iconParams.bottomMargin = DensityUtils.dp2px(getContext(), -22.0f);
            iconParams.addRule(RelativeLayout.ABOVE, bottomId);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.setLayoutParams(iconParams);
        }

        // The title feature has to be requested before setContentView, since Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Runs last so the full-screen window settings apply to the window that now holds root.
        setupWindow();
    }

    /**
     * A null listener hides the confirm view and clears the callback. In the alt layout that view
     * also selects a choice, so hiding it removes that control too.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        confirmButton.setVisibility(visibility);
        confirmListener = listener;
    }

    /**
     * Values of 0 or below are ignored. 0.456 shows as 45 because the product is cut down to an
     * int, not rounded, and the text is wrapped in a prefix and suffix string.
     */
    public void setProgress(float progress) {
        if (progress > 0.0f && progressText != null) {
            progressText.setText(StringDecoder2.decode(new byte[]{}, 0x23) + ((int) (progress * 100.0f)) + StringDecoder2.decode(new byte[]{}, 0xbf));
            progressText.setVisibility(View.VISIBLE);
            // percentIcon is used without a null check, so a layout that has the progress view
            // must also have the percent icon.
            percentIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a two-choice layout: the confirm and cancel views only select the left or right
     * block, and the toggle view sends the click to the listener matching that choice.
     */
    public final void buildAltLayout(Context context, int amount, String text, int model) {
        DecimalFormat f;
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(model, null);
        contentLayout = (LinearLayout)
                root.findViewById(getContext().getResources().getIdentifier(
                        StringDecoder.decode(new byte[]{}, 0xb9)
                        , StringDecoder2.decode(new byte[]{}, 0x48)
                        , getContext().getPackageName()));
        messageText = (TextView)
                root.findViewById(getContext().getResources().getIdentifier(
                        StringDecoder2.decode(new byte[]{}, 0xca)
                        , StringDecoder2.decode(new byte[]{}, 0x25)
                        , getContext().getPackageName()));
        countText = (TextView)
                root.findViewById(getContext().getResources().getIdentifier(
                        StringDecoder2.decode(new byte[]{}, 0xaa)
                        , StringDecoder.decode(new byte[]{}, 0xa0)
                        , getContext().getPackageName()));
        confirmButton = root.findViewById(getContext().getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 0x95)
                , StringDecoder.decode(new byte[]{}, 0x0c)
                , getContext().getPackageName()));
        cancelButton = root.findViewById(getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 0xc1)
                , StringDecoder.decode(new byte[]{}, 0x5f)
                , getContext().getPackageName()));
        closeButton = (ImageView)
                root.findViewById(getContext().getResources().getIdentifier(
                        StringDecoder.decode(new byte[]{}, 0x1c)
                        , StringDecoder.decode(new byte[]{}, 0x0d)
                        , getContext().getPackageName()));
        toggleButton = (ImageView) root.findViewById(getContext().getResources()
                .getIdentifier(StringDecoder2.decode(new byte[]{}, 0x1e)
                        , StringDecoder2.decode(new byte[]{}, 0x3e)
                        , getContext().getPackageName()));
        // These two drawable ids are the selected and unselected backgrounds; they are final so
        // the click handlers below can capture them.
        final int selected = getContext().getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 0xb5)
                , StringDecoder2.decode(new byte[]{}, 0x18)
                , getContext().getPackageName());
        final int unselected = getContext().getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 89)
                , StringDecoder.decode(new byte[]{}, 0x0c)
                , getContext().getPackageName());
        final int leftLayoutId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 0xa8)
                , StringDecoder.decode(new byte[]{}, 0x7f)
                , getContext().getPackageName());
        final int rightLayoutId = getContext().getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 0xfd)
                , StringDecoder.decode(new byte[]{}, 0xbb)
                , getContext().getPackageName());
        final LinearLayout leftLayout = (LinearLayout) root.findViewById(leftLayoutId);
        final LinearLayout rightLayout = (LinearLayout) root.findViewById(rightLayoutId);
        // The starting selection comes from the saved mode, with 0 choosing the left block and 1
        // the right block; other values set neither background and keep primaryState true.
        if (this.layoutMode == 0) {
            this.primaryState = true;
            leftLayout.setBackgroundResource(selected);
            rightLayout.setBackgroundResource(unselected);
        } else if (this.layoutMode == 1) {
            this.primaryState = false;
            rightLayout.setBackgroundResource(selected);
            leftLayout.setBackgroundResource(unselected);
        }
        // Here the prefix string comes before the formatted amount, e.g. 250 formats 2.5 and is
        // appended to that prefix.
        if (amount > 0) {
            f = new DecimalFormat(StringDecoder.decode(new byte[]{}, 0x50));
            if (countText != null) {
                countText.setText(StringDecoder.decode(new byte[]{}, 0xc9) + f.format(((double) amount) / 100.0d));
            }
        }
        // TextUtils.isEmpty also accepts null, so this builder, unlike the other two, does not
        // throw when text is null.
        if (!TextUtils.isEmpty(text) && messageText != null) {
            messageText.setText(text);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeDialog.getMessageText(NoticeDialog.this).setClickable(true);
                    NoticeDialog.getMessageText(NoticeDialog.this).setFocusableInTouchMode(true);
                    NoticeDialog.getMessageText(NoticeDialog.this).requestFocus();
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeDialog.this.dismiss();
            }
        });
        // Selecting the left block sets primaryState true and swaps both backgrounds, so exactly
        // one block shows the selected drawable after a click.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDialog.setPrimary(NoticeDialog.this, true);
                leftLayout.setBackgroundResource(selected);
                rightLayout.setBackgroundResource(unselected);
            }
        });
        // The mirror of the confirm handler: it selects the right block and sets primaryState
        // false.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDialog.setPrimary(NoticeDialog.this, false);
                rightLayout.setBackgroundResource(selected);
                leftLayout.setBackgroundResource(unselected);
            }
        });
        // The toggle view is the only one in this layout that calls a listener; it logs the
        // current choice, then calls confirmListener when primaryState is true and cancelListener
        // otherwise, doing nothing when that listener is null.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realM = StringDecoder.decode(new byte[]{}, 0xb5) + NoticeDialog.isPrimary(NoticeDialog.this);
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 0xb5), realM);
                if (NoticeDialog.isPrimary(NoticeDialog.this)) {
                    if (NoticeDialog.getConfirmListener(NoticeDialog.this) == null) {
                        return;
                    }
                    NoticeDialog.getConfirmListener(NoticeDialog.this).onClick(v);
                    return;
                }
                if (NoticeDialog.getCancelListener(NoticeDialog.this) == null) {
                    return;
                }
                NoticeDialog.getCancelListener(NoticeDialog.this).onClick(v);
            }
        });
        // Only a landscape screen (width greater than height) changes the layout here; portrait
        // keeps the sizes from the XML.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int bHeight = DensityUtils.dp2px(getContext(), 60.0f);
        int dialogHeight = DensityUtils.dp2px(getContext(), 350.0f);
        String debugStr = StringDecoder2.decode(new byte[]{}, 0x11) + dialogHeight +
                StringDecoder.decode(new byte[]{}, 0x18) + screenHeight +
                StringDecoder.decode(new byte[]{}, 0x27) + screenWidth +
                StringDecoder2.decode(new byte[]{}, 0xde) + bHeight;
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 0x71), debugStr);
        if (screenWidth > screenHeight) {
            TextView titleText = (TextView) root.findViewById(getContext().getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 0x59)
                    , StringDecoder2.decode(new byte[]{}, 0xa6)
                    , getContext().getPackageName()));
            TextView textCount = (TextView) root.findViewById(getContext().getResources().getIdentifier(
                    StringDecoder2.decode(new byte[]{}, 0xe1)
                    , StringDecoder2.decode(new byte[]{}, 0xf9)
                    , getContext().getPackageName()));
            // The text sizes drop to 12sp only when both views exist, so a layout missing either
            // one keeps both at their XML sizes.
            if (!(titleText == null || textCount == null)) {
                titleText.setTextSize(12.0f);
                textCount.setTextSize(12.0f);
                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 0xd7), StringDecoder2.decode(new byte[]{}, 0xc9));
            }
            // The height starts at 70 percent of the screen height and is raised to at least
            // 280dp, e.g. a 720 px screen gives 504 px, which becomes 840 px if 280dp is 840 px.
            int height = (int) (((double) screenHeight) * 0.7d);
            int minHeight = DensityUtils.dp2px(getContext(), 280.0f);
            if (height < minHeight) {
                height = minHeight;
            }
            // The content gets a fixed 320dp width, centered, with its height left to wrap its
            // children.
            int width = DensityUtils.dp2px(getContext(), 320.0f);
            String strMsg = StringDecoder.decode(new byte[]{}, 0x47) + width +
                    StringDecoder2.decode(new byte[]{}, 0xb7) + height;
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 0x15), strMsg);
            RelativeLayout.LayoutParams product_info = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            product_info.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(product_info);
        }
        // Same order as the relative builder: the title feature is requested before
        // setContentView, and setupWindow runs after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setupWindow();
    }

    /**
     * Picks a builder based on which layout resources exist; getIdentifier returns 0 for a missing
     * name, so the alt layout wins whenever it exists, then the relative layout, then the built-in
     * default.
     */
    public void initContent(Context context, int amount, String text) {
        int relativeLayoutId, altLayoutId;

        relativeLayoutId = getContext().getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{}, 105)
                , StringDecoder2.decode(new byte[]{}, 83)
                , getContext().getPackageName());
        altLayoutId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 0xe1)
                , StringDecoder2.decode(new byte[]{}, 0x89)
                , getContext().getPackageName());

        // layoutMode is read here, before any builder runs, because the alt and relative builders
        // branch on it; 0 is used when nothing has been saved.
        layoutMode = PrefsStore.getInt(
                StringDecoder.decode(new byte[]{}, 0xd3)
                , StringDecoder.decode(new byte[]{}, 0xad), 0);
        String strMsg = StringDecoder2.decode(new byte[]{}, 93) + layoutMode
                + StringDecoder.decode(new byte[]{}, 0xf9) + amount
                + StringDecoder.decode(new byte[]{}, 0xdf) + relativeLayoutId
                + StringDecoder2.decode(new byte[]{}, 14) + altLayoutId;
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 0), strMsg);
        if (altLayoutId > 0) {
            buildAltLayout(context, amount, text, altLayoutId);
        } else if (relativeLayoutId > 0) {
            buildRelativeLayout(context, amount, text, relativeLayoutId);
        } else {
            buildDefaultLayout(context, amount, text);
        }

    }

    /**
     * Leaves the window title alone and only fills titleText, which only the default layout sets;
     * an empty sequence, or a missing titleText, leaves the title unchanged.
     */
    @Override
    public void setTitle(CharSequence charSequence) {
        if (charSequence.length() > 0 && titleText != null) {
            titleText.setText(charSequence);
        }
    }
}
