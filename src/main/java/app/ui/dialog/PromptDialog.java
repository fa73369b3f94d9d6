/*
 * Builds a modal prompt dialog that shows a message, an optional progress figure, a close icon and
 * two action controls, loading its layout and view ids by resource name at runtime. The
 * constructor calls initViews, which reads a mode integer from PrefsStore and chooses
 * setupAltLayout, setupLayout or setupDefaultLayout depending on which layout names resolve to a
 * positive id. Each setup method assigns the shared view fields, installs click handlers that read
 * leftClickListener and rightClickListener at click time, and sizes the content. setupLayout and
 * setupAltLayout also size from screen metrics and finish with applyWindowStyle, while
 * setupDefaultLayout keeps a centered wrap-content window. The public setters called after
 * construction work on whichever view fields the chosen setup method filled in.
 */
package app.ui.dialog;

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

import app.util.PrefsStore;
import app.util.LogUtils;
import app.ui.toast.DensityUtils;
import app.text.decode.StringDecoder;

public class PromptDialog extends Dialog {
    /**
     * Read from PrefsStore in initViews with a default of 0. Values 0 and 1 choose which block
     * sits below the other in setupLayout, or which option starts highlighted in setupAltLayout;
     * any other value leaves the inflated XML arrangement as it is.
     */
    public int mode;
    /**
     * Run by the left button in setupLayout and setupDefaultLayout, and by helpIcon in
     * setupAltLayout when leftSelected is true. Handlers read the field on each click, so a
     * listener set after construction still takes effect; null makes the click do nothing.
     */
    public View.OnClickListener leftClickListener = null;
    public View.OnClickListener rightClickListener = null;
    /**
     * Used only by setupAltLayout: records which of the two options is highlighted. mode sets it
     * at build time, the left and right buttons flip it, and helpIcon reads it to choose which
     * listener to run.
     */
    public boolean leftSelected = true;
    public LinearLayout contentLayout;
    public ImageView bottomImage;
    /**
     * Filled once at build time from the constructor's progress argument, unlike progressRateText,
     * which setProgress updates later.
     */
    public TextView progressText;
    /**
     * Assigned only by setupDefaultLayout, together with progressIcon, so setProgress has visible
     * effect only in that layout.
     */
    public TextView progressRateText;
    public ImageView progressIcon;
    public ImageView closeIcon;
    public TextView messageView;
    public View leftButton;
    public View rightButton;
    public TextView titleView;
    public ImageView helpIcon;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    /**
     * Resource ids resolved in setupLayout and kept because the mode branch needs them as targets
     * for RelativeLayout.BELOW rules; they stay 0 in the other layouts.
     */
    public int topLayoutId;
    public int rightLayoutId;

    /**
     * The whole view tree is built inside the constructor, so the fields are set before any setter
     * can run. progress is scaled by 1/100 before formatting, so 2550 reaches the DecimalFormat as
     * 25.5, and values of 0 or less leave the progress text untouched.
     */
    public PromptDialog(Context context, int progress, String message) {
        super(context);
        initViews(context, progress, message);
    }

    /**
     * Hides the left button for a null listener and shows it otherwise. leftButton must already
     * have been found by the setup method.
     */
    public void setLeftClickListener(final View.OnClickListener listener) {
        this.leftButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.leftClickListener = listener;
    }

    /**
     * Same contract as setLeftClickListener, for the right button and rightClickListener.
     */
    public void setRightClickListener(final View.OnClickListener listener) {
        this.rightButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.rightClickListener = listener;
    }

    /**
     * Takes a fraction and truncates it to a whole percentage: 0.457 becomes 45.7 and then 45.
     * Values of 0 or less are ignored. The call also does nothing when progressRateText was never
     * found.
     */
    public void setProgress(float progress) {
        if (progress > 0 && progressRateText != null) {
            progressRateText.setText(StringDecoder.decode(new byte[]{}, 218) + ((int) (progress * 100)) + StringDecoder.decode(new byte[]{}, 253));
            progressRateText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes into titleView instead of calling the Dialog implementation, so the window title is
     * not set. Empty titles are skipped, and titleView is assigned only in setupDefaultLayout, so
     * in the other layouts the call has no visible effect.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Called at the end of setupLayout and setupAltLayout, after setContentView. Zero decor
     * padding, a transparent background and MATCH_PARENT size let the inflated root cover the
     * whole window, while the 0.5 dim darkens what lies behind it.
     */
    public final void applyWindowStyle() {
        Window w = this.getWindow();
        if (w != null) {
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND); //全屏显示
            View decor = w.getDecorView();
            decor.setPadding(0, 0, 0, 0);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            w.setDimAmount(0.5F);
        }
    }

    /**
     * getIdentifier returns 0 when a name does not resolve, so the positive-id tests below detect
     * which layouts the package contains.
     */
    public void initViews(Context context, int progress, String message) {
        int layoutId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 53), this.getContext().getPackageName());
        int altLayoutId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 220), this.getContext().getPackageName());
        // mode must be read before either setup method runs, because both branch on it while
        // building the views.
        mode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 206), 0);
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 134) + mode + StringDecoder.decode(new byte[]{}, 70) + progress + StringDecoder.decode(new byte[]{}, 3) + layoutId + StringDecoder.decode(new byte[]{}, 113) + altLayoutId);
        // Prefer the alternative layout, then the standard one, else fall back to the default layout
        if (altLayoutId > 0) {
            // When both layouts exist, the alternate one wins and the standard layout is never
            // inflated.
            setupAltLayout(context, progress, message, altLayoutId);
        } else {
            if (layoutId > 0) {
                setupLayout(context, progress, message, layoutId);
            } else {
                setupDefaultLayout(context, progress, message);
            }
        }
    }

    public final void setupLayout(Context context, int progress, String message, int layoutId) {
        // Inflated without a parent, so the root's XML layout params are dropped; setContentView
        // later supplies MATCH_PARENT frame params. The cast requires the layout root to be a
        // RelativeLayout.
        RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(layoutId, null);
        int layout_id = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 204), this.getContext().getPackageName());
        int bottomImage_id = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 172), this.getContext().getPackageName());

        contentLayout = mainView.findViewById(layout_id);
        bottomImage = mainView.findViewById(bottomImage_id);

        messageView = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 164), this.getContext().getPackageName()));
        progressText = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 129), this.getContext().getPackageName()));
        leftButton = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 192), this.getContext().getPackageName()));
        rightButton = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 37), this.getContext().getPackageName()));
        closeIcon = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 223), this.getContext().getPackageName()));
        topLayoutId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 153), this.getContext().getPackageName());
        // leftLayout is the view found under topLayoutId, so the BELOW rule on topLayoutId in mode
        // 0 places rightLayout beneath leftLayout.
        leftLayout = mainView.findViewById(topLayoutId);
        rightLayoutId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 164), this.getContext().getPackageName());
        rightLayout = mainView.findViewById(rightLayoutId);
        // Mode 0 puts rightLayout 10dp below leftLayout; mode 1 puts leftLayout 10dp below
        // rightLayout. New LayoutParams replace any rules those blocks had in XML.
        if (mode == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, topLayoutId);
            params.topMargin = DensityUtils.dp2px(context, 10);
            rightLayout.setLayoutParams(params);
        } else if (mode == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, rightLayoutId);
            params.topMargin = DensityUtils.dp2px(context, 10);
            leftLayout.setLayoutParams(params);
        }

        // With progress 2550, df.format receives 25.5, and the decoded suffix is appended before
        // the text is shown.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 96));
            if (progressText != null) {
                String temp = df.format(progress / 100.0) + StringDecoder.decode(new byte[]{}, 98);
                progressText.setText(temp);
            }
        }

        // Horizontal scrolling, an unlimited marquee repeat of -1 and keeping the view focused let
        // the message scroll as a marquee when the layout gives it that ellipsize mode.
        if (message.length() > 0) {
            if (messageView != null) {
                messageView.setText(message);
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                // A tap takes focus back so the scrolling can resume after focus has moved to
                // another view.
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageView.setClickable(true);
                        messageView.setFocusableInTouchMode(true);
                        messageView.requestFocus();
                    }
                });
            }
        }
        // closeIcon, leftButton and rightButton are used here without null checks, so each of
        // their resource names must resolve to a view in this layout.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // Forwards to whichever listener is set at click time; setLeftClickListener only needs to
        // change the field and the button's visibility.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(view);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(view);
                }
            }
        });
        // Screen size in pixels decides between the landscape sizing and the portrait sizing
        // below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // replaceHeight (60dp) is the height of the bottomImage strip, and the content box is
        // trimmed by the same amount in landscape.
        int replaceHeight = DensityUtils.dp2px(this.getContext(), 60f);
        int contentMaxHeight = DensityUtils.dp2px(this.getContext(), 350f);
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 252) + contentMaxHeight + StringDecoder.decode(new byte[]{}, 10) + screenWidth + StringDecoder.decode(new byte[]{}, 39) + screenHeight);
        // Landscape branch: contentHeight is the smaller of 350dp and the screen height. At
        // density 2 with a 720 px tall screen, contentHeight is 700, the content box is 580 wide
        // and 560 tall (700 minus 120 minus 20), and its bottom margin is -120.
        if (screenWidth > screenHeight) {
            int contentHeight = (contentMaxHeight > screenHeight) ? screenHeight : contentMaxHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentHeight - replaceHeight, contentHeight - replaceHeight - DensityUtils.dp2px(getContext(), 10));
            params.bottomMargin = -1 * (replaceHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 160) + contentHeight);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 17) + replaceHeight);

            // In the same example the image is 700 minus 2 times 140, so 420 px wide and 120 tall.
            // ABOVE puts its bottom at the content's top, and the -34dp bottom margin pulls it
            // down to overlap the content.
            int imageRH = DensityUtils.dp2px(getContext(), 70f);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(contentHeight - 2 * imageRH, replaceHeight);
            imageParams.bottomMargin = DensityUtils.dp2px(getContext(), -34);
            imageParams.topMargin = DensityUtils.dp2px(getContext(), 10);
            imageParams.addRule(RelativeLayout.ABOVE, layout_id);
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomImage.setLayoutParams(imageParams);

            // The 40dp square close icon sits to the right of bottomImage with 10dp and 18dp
            // margins, so it follows the image rather than the content box.
            int closeWidth = DensityUtils.dp2px(getContext(), 40f);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeWidth, closeWidth);
            closeParams.addRule(RelativeLayout.RIGHT_OF, bottomImage_id);
            closeParams.leftMargin = DensityUtils.dp2px(getContext(), 10);
            closeParams.topMargin = DensityUtils.dp2px(getContext(), 18);
            closeIcon.setLayoutParams(closeParams);
        } else {
            int contentRH = DensityUtils.dp2px(this.getContext(), 30f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentMaxHeight);
            params.rightMargin = contentRH;
            params.leftMargin = contentRH;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);

            int imageRH = DensityUtils.dp2px(this.getContext(), 70f);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, replaceHeight);
            imageParams.rightMargin = imageRH;
            imageParams.leftMargin = imageRH;
            imageParams.bottomMargin = DensityUtils.dp2px(getContext(), -22);
            imageParams.addRule(RelativeLayout.ABOVE, layout_id);
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomImage.setLayoutParams(imageParams);

        }

        // requestWindowFeature has to run before setContentView; Android rejects window features
        // requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(mainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));  //全屏显示
        applyWindowStyle();
    }

    /**
     * Inflates a two-option layout. The left and right buttons only change the highlighted option,
     * and helpIcon runs the listener that matches the current choice.
     */
    public final void setupAltLayout(Context context, int progress, String message, int layoutId) {
        RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(layoutId, null);
        contentLayout = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 106), this.getContext().getPackageName()));
        messageView = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 162), this.getContext().getPackageName()));
        progressText = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 229), this.getContext().getPackageName()));
        leftButton = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 27), this.getContext().getPackageName()));
        rightButton = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 180), this.getContext().getPackageName()));
        closeIcon = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 140), this.getContext().getPackageName()));
        helpIcon = mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 117), this.getContext().getPackageName()));

        // Two background drawables mark the selected and unselected option containers ll and lr.
        // The handlers below capture those containers and drawable ids.
        int selectedBgId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 67), this.getContext().getPackageName());
        int normalBgId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 102), this.getContext().getPackageName());
        int llId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 227), this.getContext().getPackageName());
        int lrId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 36), this.getContext().getPackageName());
        LinearLayout ll = mainView.findViewById(llId);
        LinearLayout lr = mainView.findViewById(lrId);
        // Sets the starting highlight from mode. Any other mode leaves leftSelected true and keeps
        // the XML backgrounds until a button is pressed.
        if (mode == 0) {
            leftSelected = true;
            ll.setBackgroundResource(selectedBgId);
            lr.setBackgroundResource(normalBgId);
        } else if (mode == 1) {
            leftSelected = false;
            lr.setBackgroundResource(selectedBgId);
            ll.setBackgroundResource(normalBgId);
        }

        // Unlike the other layouts, the decoded text is placed before the formatted number: 2550
        // is formatted from 25.5 and prefixed.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 242));
            if (progressText != null) {
                String temp = df.format(progress / 100.0);
                progressText.setText(StringDecoder.decode(new byte[]{}, 11) + temp);
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so a null message simply skips this block.
        if (!TextUtils.isEmpty(message)) {
            if (messageView != null) {
                messageView.setText(message);
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageView.setClickable(true);
                        messageView.setFocusableInTouchMode(true);
                        messageView.requestFocus();
                    }
                });
            }
        }
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Selecting an option only swaps the two backgrounds and updates leftSelected; no listener
        // runs until helpIcon is tapped.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftSelected = true;
                ll.setBackgroundResource(selectedBgId);
                lr.setBackgroundResource(normalBgId);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftSelected = false;
                lr.setBackgroundResource(selectedBgId);
                ll.setBackgroundResource(normalBgId);
            }
        });
        // Acts as the confirm control: leftClickListener runs when the left option is selected,
        // otherwise rightClickListener, and a null listener returns without action.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 136) + leftSelected);
                if (leftSelected) {
                    if (leftClickListener == null) {
                        return;
                    }
                    leftClickListener.onClick(view);
                } else {
                    if (rightClickListener == null) {
                        return;
                    }
                    rightClickListener.onClick(view);
                }
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int replaceHeight = DensityUtils.dp2px(this.getContext(), 60f);
        int contentMaxHeight = DensityUtils.dp2px(this.getContext(), 350f);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 93) + contentMaxHeight + StringDecoder.decode(new byte[]{}, 238) + screenHeight + StringDecoder.decode(new byte[]{}, 210) + screenWidth + StringDecoder.decode(new byte[]{}, 2) + replaceHeight);
        // Only landscape changes sizing here; in portrait the content keeps the layout's own XML
        // params.
        if (screenWidth > screenHeight) {

            TextView ts1 = (TextView) mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 114), this.getContext().getPackageName()));
            TextView ts2 = (TextView) mainView.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 58), this.getContext().getPackageName()));
            // The two text views are optional; when both exist their text drops to 12sp to fit the
            // shorter landscape height.
            if (ts1 != null && ts2 != null) {
                ts1.setTextSize(12);
                ts2.setTextSize(12);
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 229));
            }
            int contentHeight = (int) (screenHeight * 0.7);
            int contentMinHeight = DensityUtils.dp2px(this.getContext(), 280f);
            contentHeight = contentHeight < contentMinHeight ? contentMinHeight : contentHeight;
            int contentWidth = DensityUtils.dp2px(this.getContext(), 320);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 65) + contentWidth + StringDecoder.decode(new byte[]{}, 242) + contentHeight);
            // The content box is fixed at 320dp wide, wraps its height and is centered.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);
        }

        // Same ordering rule as in setupLayout: features first, then content, then the window
        // styling.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(mainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));  //全屏显示
        applyWindowStyle();
    }

    /**
     * Fallback used when neither named layout exists. The window stays a centered wrap-content
     * dialog with a drawable background and is not made full-screen, and every view lookup goes
     * through the dialog after setContentView.
     */
    public final void setupDefaultLayout(Context context, int progress, String message) {
        String packageName = context.getPackageName();
        Window window = this.getWindow();
        // The attributes object is edited and then passed back through setAttributes so the
        // wrap-content size applies to the window.
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        int view = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 177), context.getPackageName());
        TextView serviceText = null;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(view, null);
        // Looked up through the compiled R class rather than by name, and used without a null
        // check, so the inflated layout must contain that id.
        serviceText = contentView.findViewById(R.id.txt_kfdh);
        serviceText.setText(StringDecoder.decode(new byte[]{}, 26));
        // Must come before the findViewById calls below, because Dialog.findViewById searches the
        // content set here.
        this.setContentView(contentView);
        int dialogBackgroud = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 83), packageName);
        this.getWindow().setBackgroundDrawableResource(dialogBackgroud);
        // Same hundredths scaling as the other layouts: 2550 is formatted from 25.5, and the
        // decoded suffix is appended.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 13));
            int textViewId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 253), context.getPackageName());
            TextView textView;
            textView = (TextView) this.findViewById(textViewId);
            if (textView != null) {
                String text = df.format(progress / 100.0) + StringDecoder.decode(new byte[]{}, 54);
                textView.setText(text);
            }
        }

        if (message.length() > 0) {
            int txtId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 154), context.getPackageName());
            TextView txtView = (TextView) this.findViewById(txtId);
            if (txtView != null) {
                txtView.setHorizontallyScrolling(true);
                txtView.setMarqueeRepeatLimit(-1);
                txtView.setClickable(true);
                txtView.setFocusableInTouchMode(true);
                txtView.requestFocus();
                txtView.setText(message);
            }
        }
        int progressTextId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 227), context.getPackageName());
        // progressRateText and progressIcon are found only here; setProgress writes to them later
        // and makes both visible.
        progressRateText = (TextView) this.findViewById(progressTextId);

        int progressIconId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 30), context.getPackageName());
        progressIcon = (ImageView) this.findViewById(progressIconId);

        int closeIconId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 131), context.getPackageName());
        // A local variable, so the closeIcon field stays null in this layout; only the local view
        // gets the dismiss handler.
        ImageView closeIcon = (ImageView) this.findViewById(closeIconId);
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        int leftbuttonId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 45), context.getPackageName());
        leftButton = this.findViewById(leftbuttonId);
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leftClickListener != null) {
                        leftClickListener.onClick(view);
                    }
                }
            });
            // Starts hidden; setLeftClickListener with a non-null listener makes it visible.
            leftButton.setVisibility(View.GONE);
        }
        int rightButtonId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 229), context.getPackageName());
        rightButton = this.findViewById(rightButtonId);
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rightClickListener != null) {
                        rightClickListener.onClick(view);
                    }
                }
            });
            // Starts hidden until setRightClickListener is given a non-null listener.
            rightButton.setVisibility(View.GONE);
        }
        int titleViewId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 248), context.getPackageName());
        // The only assignment of titleView, which setTitle writes into.
        titleView = (TextView) this.findViewById(titleViewId);
    }

}
