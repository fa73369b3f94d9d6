/*
 * Supplies the rows for the dislike reason list, creating each row's views in code and caching
 * them in a ViewHolder stored as the row's tag. The list holds either top-level reasons or, after
 * setGroupedItems, one reason's sub-items; the grouped flag set by whichever setter ran last
 * decides the row style. getItemViewType picks one of four types per row, and getView sends that
 * type to its builder. Because of this, a recycled view only reaches a builder of the same layout.
 * The divider of the last row is hidden.
 */
package com.vivo.ad.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.IdUtil;

import java.util.ArrayList;

public class ReasonAdapter extends BaseAdapter {

    /**
     * Caches a row's child views; plain rows leave subtitleView null, and only the subtitle and
     * group builders write or read it.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView divider;
    }

    private Context context;
    /**
     * The adapter's own list: the setters clear and refill it rather than keeping the caller's
     * list, so later changes to that list don't show until the next setter call.
     */
    private ArrayList<AdItem> items = new ArrayList<>();
    /**
     * True while sub-items of one reason are shown; it makes every row type 1 and changes the
     * padding of plain rows.
     */
    private boolean grouped = false;

    public ReasonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdItem getItem(int position) {
        // No bounds check: a position outside 0..getCount()-1 throws from ArrayList.get; the list
        // view only asks for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        AdItem item = getItem(position);
        if (grouped) {
            return 1;
        } else if (item.getSubItems() != null && item.getSubItems().size() > 0) {
            return 3;
        } else if (!TextUtils.isEmpty(item.getSubTitle())){
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Every value returned by getItemViewType (0 to 3) must stay below this count, because
        // Android keeps one recycle pool per type.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 0 and 1 both use the plain builder; they differ only in the padding getPlainView
        // applies from the grouped flag.
        View root;
        if (getItemViewType(position) == 3) {
            root = getGroupView(position, convertView);
        } else if (getItemViewType(position) == 2) {
            root = getSubtitleView(position, convertView);
        } else {
            root = getPlainView(position, convertView);
        }

        // Every builder sets a ViewHolder as the tag, so this cast and the divider access hold for
        // all three layouts.
        ViewHolder holder = (ViewHolder) root.getTag();

        // Visibility is reset on every bind because a recycled view may still be INVISIBLE from an
        // earlier last position. With 4 rows, only position 3 hides its divider.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return root;
    }

    /**
     * Title above a 0.5 dp divider. Padding is applied on every bind rather than at creation:
     * grouped rows get 14.33 dp top and bottom, and top-level plain rows get 19.33 dp top and
     * 20.33 dp bottom.
     */
    private View getPlainView(int position, View convertView) {
        View root;
        ViewHolder holder;
        if (convertView == null) {
            root = new LinearLayout(context);
            ((LinearLayout) root).setOrientation(LinearLayout.VERTICAL);
            root.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            TextView mTitle = new TextView(context);
            mTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 139)));
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            mTitle.setSingleLine();
            mTitle.setGravity(Gravity.LEFT);
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
            ((LinearLayout) root).addView(mTitle, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            ImageView mDivider = new ImageView(context);
            mDivider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 173)));
            ((LinearLayout) root).addView(mDivider, new LinearLayout.LayoutParams(MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));
            holder = new ViewHolder();
            holder.titleView = mTitle;
            holder.divider = mDivider;
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ViewHolder) root.getTag();
        }
        AdItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        if (grouped) {
            holder.titleView.setPadding(0, DensityUtils.dp2px(context, 14.33f), 0,
                        DensityUtils.dp2px(context, 14.33f));
        } else {
            holder.titleView.setPadding(0, DensityUtils.dp2px(context, 19.33f), 0,
                    DensityUtils.dp2px(context, 20.33f));
        }
        return root;
    }

    /**
     * Title above subtitle above divider; all padding is fixed at creation, so binding only sets
     * the two texts.
     */
    private View getSubtitleView(int position, View convertView) {
        View root;
        ViewHolder holder;
        if (convertView == null) {
            root = new LinearLayout(context);
            ((LinearLayout) root).setOrientation(LinearLayout.VERTICAL);
            root.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            TextView mTitle = new TextView(context);
            mTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 45)));
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
            mTitle.setSingleLine();
            mTitle.setPadding(0, DensityUtils.dp2px(context, 10.33f), 0, 0);
            ((LinearLayout) root).addView(mTitle, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            TextView mSub = new TextView(context);
            mSub.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 86)));
            mSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            mSub.setSingleLine();
            mSub.setEllipsize(TextUtils.TruncateAt.END);
            mSub.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 9.33f));
            ((LinearLayout) root).addView(mSub, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            ImageView mDivider = new ImageView(context);
            mDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 73)));
            //分界线
            ((LinearLayout) root).addView(mDivider, new LinearLayout.LayoutParams(MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));
            holder = new ViewHolder();
            holder.titleView = mTitle;
            holder.subtitleView = mSub;
            holder.divider = mDivider;
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ViewHolder) root.getTag();
        }
        AdItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubTitle());
        return root;
    }

    /**
     * Arrow on the right, title and subtitle stacked to its left, divider at the bottom. Because
     * the divider hangs below the arrow, the arrow's margins and height set the row height: 25.67
     * + 13.27 + 29.73 = 68.67 dp above the divider.
     */
    private View getGroupView(int position, View convertView) {
        View root;
        ViewHolder holder;
        if (convertView == null) {
            root = new RelativeLayout(context);
            root.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            ImageView arrow = new ImageView(context);
            arrow.setId(IdUtil.generateViewId());
            arrow.setImageDrawable(DrawableUtil.getDrawable(context,StringDecoder.decode(new byte[]{}, 151)));
            RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f),
                    DensityUtils.dp2px(context, 13.27f));
            alp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            alp.topMargin = DensityUtils.dp2px(context, 25.67f);
            alp.bottomMargin = DensityUtils.dp2px(context, 29.73f);
            alp.leftMargin = DensityUtils.dp2px(context, 20.53f);
            ((RelativeLayout) root).addView(arrow, alp);
            TextView mTitle = new TextView(context);
            mTitle.setId(IdUtil.generateViewId());
            mTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 243)));
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
            mTitle.setSingleLine();
            mTitle.setPadding(0, DensityUtils.dp2px(context, 14f), 0, 0);
            RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            tlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Keeping the title left of the arrow makes long titles ellipsize before they reach
            // it; the subtitle below follows the same rule.
            tlp.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            ((RelativeLayout) root).addView(mTitle, tlp);
            TextView mSub = new TextView(context);
            mSub.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 17)));
            mSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            mSub.setSingleLine();
            mSub.setEllipsize(TextUtils.TruncateAt.END);
            mSub.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 14.67f));
            RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            slp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            slp.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            slp.addRule(RelativeLayout.BELOW, mTitle.getId());
            ((RelativeLayout) root).addView(mSub, slp);

            ImageView mDivider = new ImageView(context);
            mDivider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 224)));
            //分界线
            RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(MATCH_PARENT,
                    DensityUtils.dp2px(context, 0.5f));
            // Anchored to the arrow rather than the subtitle, so the divider sits at a fixed
            // height whatever the text height.
            dlp.addRule(RelativeLayout.BELOW, arrow.getId());
            ((RelativeLayout) root).addView(mDivider, dlp);

            holder = new ViewHolder();
            holder.titleView = mTitle;
            holder.subtitleView = mSub;
            holder.divider = mDivider;
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ViewHolder) root.getTag();
        }

        AdItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        // Set even when empty, so a recycled row never keeps the previous row's subtitle.
        holder.subtitleView.setText(item.getSubTitle());
        return root;
    }

    /**
     * A null or empty list is ignored, keeping the current items and mode. grouped is changed
     * before notifyDataSetChanged so the rebind reads the new row types.
     */
    public void setGroupedItems(ArrayList<AdItem> items) {
        if (items != null && items.size() > 0) {
            grouped = true;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Same as setGroupedItems but clears grouped mode; DislikeDialog calls it on show and from the
     * header's back arrow.
     */
    public void setItems(ArrayList<AdItem> items) {
        if (items != null && items.size() > 0) {
            grouped = false;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
