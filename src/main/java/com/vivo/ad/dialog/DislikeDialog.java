/*
 * Shows a dialog that lists reasons a user can give for disliking an ad, built in code with no
 * layout resources. The Builder collects the ad data, source id and listeners, then creates a new
 * dialog and calls show. The constructor builds the window and view tree before any data exists.
 * show then chooses between showing the list, showing only a toast, or doing nothing. Tapping a
 * reason with sub-items swaps the adapter to those sub-items under a header with a back arrow;
 * tapping a reason without sub-items dismisses, toasts, notifies the listener, reports, and marks
 * the ad disliked.
 */
package com.vivo.ad.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.ReportUtil;

import java.util.ArrayList;

public class DislikeDialog extends Dialog {
    /**
     * Supplies the top-level reasons and the disliked status; show reads it and selectItem reports
     * and updates it, so setData has to run before show.
     */
    private AdItem2 adData;
    /**
     * Only passed through to ReportUtil.reportDislike when a reason is picked.
     */
    private String sourceId;
    private OnReasonSelectedListener listener;

    private Context context;

    private ReasonAdapter adapter;
    /**
     * Vertical root holding the list; the header is inserted at index 0 when sub-reasons are
     * shown, and refreshList takes a child count of 2 to mean the header is present.
     */
    private DislikeLayout container;
    private ListView listView;
    /**
     * Built on the first drill-down and reused after that; titleView is assigned inside
     * createHeaderView, so it stays null until then.
     */
    private View headerView;
    private TextView titleView;

    public interface OnReasonSelectedListener {
        void onReasonSelected(String reason);
    }

    /**
     * Each showAt call builds a fresh DislikeDialog from the current settings, so calling it twice
     * creates two separate dialogs.
     */
    public static class Builder {
        private Context context;
        private AdItem2 adData;
        private String sourceId;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;

        private OnReasonSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdData(AdItem2 adData) {
            this.adData = adData;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setListener(OnReasonSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public void showDialog() {
            // Centres the dialog with a vertical offset of 0 dp.
            showAt(Gravity.CENTER, 0);
        }

        /**
         * y is in dp; setupWindow converts it to pixels and stores it as the window's y offset
         * relative to gravity. Data is set before show because show inspects it to decide what to
         * display.
         */
        public void showAt(int gravity, float y) {
            DislikeDialog dialog = new DislikeDialog(context,gravity,y);
            dialog.setData(adData, sourceId);
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setListener(listener);
            dialog.show();
        }
    }

    public DislikeDialog(@NonNull Context context,int gravity,float y) {
        super(context);
        this.context = context;
        setupWindow(gravity,y);
    }

    /**
     * Checks run in this order: a null, non-Activity or finishing context returns silently; an ad
     * with null or empty reasons also returns; an ad already marked disliked only gets the toast;
     * otherwise the list is reset to top-level reasons and the window appears. The context check
     * must come first because showToast casts context to Activity.
     */
    @Override
    public void show() {
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            //do nothing
        } else if (adData == null || adData.getReasons() == null || adData.getReasons().size() == 0) {
            //do nothing
        } else if (adData.getStatus() != null && adData.getStatus().isDisliked()) {
            showToast();
        } else {
            refreshList();
            super.show();
        }
    }

    public void setData(AdItem2 adData, String sourceId) {
        this.adData = adData;
        this.sourceId = sourceId;
    }

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    // Removes the sub-reason header and shows the top-level reasons again.
    private void refreshList() {
        // A child count of 2 means the header sits above the list. Removing it here matters
        // because Android throws if a view that already has a parent is added again, which the
        // next showHeader would do.
        if (headerView != null && container.getChildCount() == 2) {
            container.removeView(headerView);
        }
        // Also switches the adapter out of grouped mode, so top-level rows get their own styles
        // again.
        adapter.setItems(adData.getReasons());
    }

    /**
     * Marking the status as the last step means a later show for the same ad takes the toast-only
     * branch. The listener and the report both receive the reason's id, not its title.
     */
    private void selectItem(AdItem item) {
        dismiss();
        showToast();
        if (listener != null) {
            listener.onReasonSelected(item.getId());
        }
        ReportUtil.reportDislike(adData, item.getId(), sourceId);
        adData.getStatus().setDisliked(true);
    }

    private void showToast() {
        // The cast holds because this method is only reached after show has confirmed an Activity
        // context; the toast is skipped if that Activity is finishing.
        if (!((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context,StringDecoder2.decode(new byte[]{}, 64),Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    /**
     * Opens a reason's sub-items and does nothing when the sub-list is null or empty or the title
     * is empty. The header is built once, re-inserted above the list at index 0, and the adapter
     * switches to grouped mode.
     */
    private void showHeader(String title, ArrayList<AdItem> items) {
        if (items != null && items.size() != 0 && !TextUtils.isEmpty(title)) {
            if (headerView == null) {
                headerView = createHeaderView();
            }
            titleView.setText(title);
            container.addView(headerView, 0, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            adapter.setGroupedItems(items);
        }
    }

    /**
     * Builds a row with a tappable back arrow on the left, a centred single-line title to its
     * right and a thin divider under the title. It sets titleView as a side effect, which
     * showHeader depends on right after this call.
     */
    private View createHeaderView() {
        RelativeLayout root = new RelativeLayout(context);
        root.setPadding(0, 0, DensityUtils.dp2px(context, 20.33f), 0);

        int padding = DensityUtils.dip2px(context, 10);
        RelativeLayout arrowLayout = new RelativeLayout(context);
        arrowLayout.setId(IdUtil.generateViewId());
        arrowLayout.setPadding(DensityUtils.dp2px(context, 20.33f), padding, padding, padding);
        ImageView arrow = new ImageView(context);
        arrow.setImageDrawable(DrawableUtil.getDrawable(context,StringDecoder.decode(new byte[]{}, 81)));
        arrowLayout.addView(arrow, new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f),
                DensityUtils.dp2px(context, 13.27f)));
        RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        alp.addRule(RelativeLayout.ALIGN_LEFT);
        alp.addRule(RelativeLayout.CENTER_VERTICAL);
        root.addView(arrowLayout, alp);
        // Going back removes this header and restores the top-level reasons in the same dialog.
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });

        titleView = new TextView(context);
        titleView.setId(IdUtil.generateViewId());
        titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 161)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtils.dp2px(context, 5f),
                DensityUtils.dp2px(context, 15.33f), DensityUtils.dp2px(context, 5f),
                DensityUtils.dp2px(context, 16.67f));
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The title is stretched between the arrow and the right edge, so centring happens within
        // that span, less the right margin.
        tlp.addRule(RelativeLayout.RIGHT_OF, arrowLayout.getId());
        tlp.rightMargin = DensityUtils.dip2px(context, 17.67f);
        root.addView(titleView, tlp);

        ImageView mDivider = new ImageView(context);
        mDivider.setImageDrawable(new ColorDrawable(
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 8))));
        RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(MATCH_PARENT,
                DensityUtils.dp2px(context, 0.5f));
        dlp.addRule(RelativeLayout.BELOW, titleView.getId());
        dlp.leftMargin = DensityUtils.dp2px(context, 20.33f);
        root.addView(mDivider, dlp);

        return root;
    }

    private void setupWindow(int gravity,float y) {
        // Must run from the constructor before setContentView, since Android applies
        // requestWindowFeature only before content is set.
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, showDialog passes 0, so the centred window has no offset.
            lp.y = DensityUtils.dp2px(context,y);
            window.setGravity(gravity);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Non-Activity contexts get no owner, and show later refuses to display for them anyway.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        //圆角矩形
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dp2px(context, 10));

        container = new DislikeLayout(context, DensityUtils.dp2px(context, 249f));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(bg);

        adapter = new ReasonAdapter(context);
        listView = new ListView(context);
        // The same GradientDrawable instance backs both the container and the list.
        listView.setBackground(bg);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Reasons without sub-items finish the flow through selectItem. Reasons with sub-items
        // open the header view, and that header's back arrow returns to the top level.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdItem item = adapter.getItem(position);
                if (item == null) {
                } else if (item.getSubItems() == null || item.getSubItems().size() == 0) {
                    selectItem(item);
                } else {
                    showHeader(item.getTitle(), item.getSubItems());
                }
            }
        });
        container.addView(listView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // Fixed width of 320 dp; the height wraps the header and list.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(container,lp);
    }
}
