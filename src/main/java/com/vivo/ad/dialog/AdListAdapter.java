/*
 * Renders a list of AdItem rows into row views built in code, reusing each row's child views
 * through a ViewHolder stored as the row's tag. updateItems replaces the backing list and display
 * mode. getView hands off to createItemView, which builds the view tree only when no recycled view
 * is passed in, then rebinds the title, description, icon, arrow, divider and footer state for the
 * requested position. Icons load asynchronously, and the icon view's tag holds the url being
 * loaded, so a late callback for a recycled row is ignored. displayMode and footerEnabled are read
 * on every bind, so a change shows on the next getView.
 */
package com.vivo.ad.dialog;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {

    /**
     * Keeps references to the child views built in createItemView, so a recycled row can be
     * rebound without searching its view tree.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public ImageView dividerView;
        public ImageView arrowIcon;
    }

    private Context context;
    /**
     * Backing list owned by the adapter; updateItems copies the caller's elements into it rather
     * than keeping the caller's list.
     */
    private ArrayList<AdItem> items = new ArrayList<>();
    /**
     * When true, the last row is drawn as a clickable footer instead of a normal item; it is
     * checked on every bind.
     */
    private boolean footerEnabled;
    /**
     * 0 keeps the icon slot INVISIBLE, so its space is still reserved while no icon is shown. Any
     * other value makes it GONE so it takes no space.
     */
    private int displayMode;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id can belong to different items after updateItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView);
    }

    /**
     * A null or empty list keeps the current items and skips notifyDataSetChanged, but displayMode
     * is still stored, so the new mode shows only on the next redraw.
     */
    public void updateItems(ArrayList<AdItem> list, int displayMode) {
        this.displayMode = displayMode;
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    private View createItemView(int position, View convertView) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row, so the whole tree is built once here. The icon
        // gets its generated id before the text container's RIGHT_OF rule refers to it.
        if (convertView == null) {
            RelativeLayout root = new RelativeLayout(context);
            convertView = root;
            // Fixed row height of 67.6 dp; the arrow, icon and text are vertically centred within
            // it, and the divider sits on its bottom edge.
            root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 67.6f)));
            ImageView arrowIcon = new ImageView(context);
            arrowIcon.setId(IdUtil.generateViewId());
            arrowIcon.setImageDrawable(DrawableUtil.getDrawable(context,
                    StringDecoder.decode(new byte[]{}, 136)));
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowParams.leftMargin = DensityUtils.dp2px(context, 20.53f);
            arrowParams.rightMargin = DensityUtils.dp2px(context, 20.53f);
            root.addView(arrowIcon, arrowParams);

            ImageView iconView = new ImageView(context);
            iconView.setId(IdUtil.generateViewId());
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 20.0f), DensityUtils.dp2px(context, 20.0f));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.leftMargin = DensityUtils.dp2px(context, 19.0f);
            // The icon starts hidden and becomes VISIBLE only when a bitmap arrives for the url
            // the row currently expects.
            iconView.setVisibility(View.INVISIBLE);
            root.addView(iconView, iconParams);

            LinearLayout textContainer = new LinearLayout(context);
            textContainer.setOrientation(LinearLayout.VERTICAL);
            textContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            textContainer.setGravity(Gravity.CENTER_VERTICAL);

            TextView titleView = new TextView(context);
            titleView.setId(IdUtil.generateViewId());
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            textContainer.addView(titleView);

            TextView descView = new TextView(context);
            descView.setTextColor(Color.parseColor(
                    StringDecoder2.decode(new byte[]{}, 82)));
            descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            descView.setSingleLine();
            descView.setEllipsize(TextUtils.TruncateAt.END);
            textContainer.addView(descView);

            // The text container's MATCH_PARENT sizes are copied into RelativeLayout params,
            // because its parent is the RelativeLayout root.
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                    textContainer.getLayoutParams());
            containerParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            containerParams.leftMargin = DensityUtils.dip2px(context, 17.0f);
            containerParams.rightMargin = DensityUtils.dip2px(context, 46.0f);
            root.addView(textContainer, containerParams);

            ImageView dividerView = new ImageView(context);
            dividerView.setBackgroundColor(Color.parseColor(
                    StringDecoder2.decode(new byte[]{}, 84)));
            // -1 is MATCH_PARENT, giving a full-width 0.5 dp line along the row's bottom.
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1,
                    DensityUtils.dp2px(context, 0.5f));
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(dividerView, dividerParams);

            viewHolder = new ViewHolder();
            viewHolder.titleView = titleView;
            viewHolder.descView = descView;
            viewHolder.dividerView = dividerView;
            viewHolder.arrowIcon = arrowIcon;
            viewHolder.rootView = convertView;
            viewHolder.iconView = iconView;

            // The recycled path casts getTag to ViewHolder, so any convertView passed back in must
            // be a row built by this method.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AdItem item = getItem(position);
        // Icon visibility is reset on every bind, because a recycled row may still show the
        // previous item's icon.
        if (displayMode == 0) {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(item.getTitle());
        // Title colour is reset here because the footer branch below recolours the title, and that
        // row may be recycled as a normal row.
        viewHolder.titleView.setTextColor(Color.BLACK);

        if (!TextUtils.isEmpty(item.getDescription())) {
            viewHolder.descView.setText(item.getDescription());
            viewHolder.descView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descView.setVisibility(View.GONE);
        }

        final String url = item.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            // The tag records the url this row now expects. For example, if a row is reused from
            // item A to item B before A's bitmap arrives, A's callback sees tag B and is dropped.
            viewHolder.iconView.setTag(url);
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            ViewHolder holder = viewHolder;
            // The callback holds on to this holder, which is the same row object even after it is
            // rebound to another item. That is why both branches re-check the tag before touching
            // the view.
            ImageLoader.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onBitmap(String src, Bitmap bitmap) {
                    // Skip results for a row that was recycled for another url
                    Object tag = holder.iconView.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, url)) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onError(VivoAdError err) {
                    Object tag = holder.iconView.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, url)) {
                        // On failure, the icon goes back to its mode-dependent hidden state, using
                        // the displayMode current when the callback runs.
                        if (AdListAdapter.this.displayMode == 0) {
                            holder.iconView.setVisibility(View.INVISIBLE);
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending callback for an earlier url fail its tag check,
            // so a stale icon never appears on this row.
            viewHolder.iconView.setTag(null);
        }

        // The arrow marks items that have sub-items. INVISIBLE rather than GONE keeps its width,
        // so the text position does not shift between rows.
        if (item.getSubItems() != null && item.getSubItems().size() > 0) {
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
        }

        // The last row hides its divider, so no line is drawn below the final item.
        if (position == getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // Clickable is reset on every bind, so a recycled footer row does not stay clickable when
        // it shows a normal item.
        viewHolder.rootView.setClickable(false);
        // The last row becomes a clickable footer when enabled
        if (position == getCount() - 1 && footerEnabled) {
            // The footer overrides the title text and colour and hides the description, arrow and
            // divider. These lines must stay after the regular binding above, or that binding
            // would undo them.
            viewHolder.rootView.setClickable(true);
            viewHolder.iconView.setColorFilter(ColorUtil.parseColor(
                    StringDecoder.decode(new byte[]{}, 142)));
            viewHolder.titleView.setText(
                    StringDecoder2.decode(new byte[]{}, 75));
            viewHolder.titleView.setTextColor(Color.parseColor(
                    StringDecoder2.decode(new byte[]{}, 104)));
            viewHolder.descView.setVisibility(View.GONE);
            viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            // Normal rows tint the icon black; the footer row uses its own tint instead.
            viewHolder.iconView.setColorFilter(Color.BLACK);
        }

        return convertView;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * Static accessor for an adapter's current displayMode, the value last passed to updateItems.
     */
    public static int getDisplayMode(AdListAdapter adapter) {
        return adapter.displayMode;
    }
}
