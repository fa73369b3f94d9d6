/*
 * Builds a native ad view that stacks a media container, a background view and a title view in one
 * FrameLayout, then sizes and places them from a JSON template. initViews must run first: it
 * creates the views that every other method writes to, and it prepares the ViewHolder builder that
 * maps the title, media and body ids. applyLayout reads the template, computes the box that
 * encloses all three rectangles and positions each view inside it. It then puts the info row in
 * the media container's bottom-right corner. showImage and addContentView put content into that
 * same container.
 */
package ads.nativead.view2;

import ads.nativead.view.NativeAdBaseView;
import app.util.LogUtils;
import view.NativeAdView;
import view.ViewHolder;
import app.text.decode.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zf.wkcsf.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonOverlayView extends NativeAdBaseView
{
    /**
     * Holds the ad media, and after applyLayout also rowLayout; registered as the media view.
     */
    public FrameLayout cornerContainer;
    public View background;
    public TextView titleView;

    public FrameLayout rootLayout;
    /**
     * Registered as the body view; it has no parent until applyLayout adds it to cornerContainer.
     */
    public LinearLayout rowLayout;
    public JsonOverlayView(@NonNull Context context,
                           NativeAdView adSlot) {
        super(context,adSlot);
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 201),
                StringDecoder.decode(new byte[]{}, 56) + adSlot);

    }

    @Override
    public void addContentView(View view) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;
        cornerContainer.addView(view,flp);
    }


    @Override
    public void showImage(Bitmap bitmap) {
        // A new ImageView is made on each call, so calling this twice stacks two images in the
        // container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.y1z);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;
        cornerContainer.addView(imageView,flp);
    }

    @Override
    public void initViews() {
        cornerContainer = new FrameLayout(getContext());
        background = new View(getContext());
        titleView = new TextView(getContext());

        rootLayout = new FrameLayout(getContext());
        rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        // FrameLayout draws children in the order they are added, so the title draws over the
        // background and the background draws over the media.
        rootLayout.addView(cornerContainer);
        rootLayout.addView(background);
        rootLayout.addView(titleView);
        addView(rootLayout,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        cornerContainer.setId(R.id.s6q);
        background.setId(R.id.oj0);
        titleView.setId(R.id.nyz);

        background.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);

        rowLayout.setId(R.id.til);
        ViewHolder.Builder builder = new ViewHolder.Builder(rootLayout);
        builder.setTitleId(R.id.nyz);
        builder.setMediaId(R.id.s6q);
        builder.setBodyId(R.id.til);
        this.holderBuilder = builder;

    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 67);
    }
    @Override
    public boolean applyLayout(){
        try {
            // When layouts or staff is missing, none of the positioning below runs and the views
            // keep their default wrap-content params.
            String json = TemplateConfigs.get(StringDecoder.decode(new byte[]{},41));
            JSONObject jsonObject = new JSONObject(json);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{},3),
                    StringDecoder.decode(new byte[]{},178)+json);

            JSONObject staff = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{},37));

            JSONArray layouts = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{},187));
            if(layouts != null && layouts.length() > 0 && staff != null)
            {
                JSONObject element =null;
                // The first entry sizes the background; the optional second entry sizes the title
                // view.
                JSONObject bg = layouts.optJSONObject(0);
                if(layouts.length() > 1)
                    element = layouts.optJSONObject(1);
                    if(element != null)
                {

                    String bgColor = element.optString(StringDecoder.decode(new byte[]{},183));
                    // The color is parsed only when the string is non-empty and contains the
                    // marker text.
                    if(!TextUtils.isEmpty(bgColor)&&bgColor.contains(StringDecoder.decode(new byte[]{},24)))
                    {

                        titleView.setBackgroundColor(Color.parseColor(bgColor));
                    }
                }

                String bgColor = bg.optString(StringDecoder.decode(new byte[]{},194));
                if(!TextUtils.isEmpty(bgColor)&&bgColor.contains(StringDecoder.decode(new byte[]{},25))) {
                    background.setBackgroundColor(Color.parseColor(bgColor));
                }
                // optInt yields 0 for a missing key, so absent fields put the rectangle at the
                // origin or give it zero size.
                int x = bg.optInt(StringDecoder.decode(new byte[]{},126));
                int y = bg.optInt(StringDecoder.decode(new byte[]{},135));
                int width = bg.optInt(StringDecoder.decode(new byte[]{},183));
                int height = bg.optInt(StringDecoder.decode(new byte[]{},231));
                int right = x + width;
                int bottom = y + height;


                int X =x ;
                int Y =y;
                int wi = width;
                int H = height;
                int R = right;
                int B =bottom;
                // Without a second entry the title rectangle stays equal to the background's, so
                // it leaves the enclosing box unchanged.
                if(element != null) {
                    X = element.optInt(StringDecoder.decode(new byte[]{},94));
                     Y = element.optInt(StringDecoder.decode(new byte[]{},5));
                     wi = element.optInt(StringDecoder.decode(new byte[]{},195));
                     H = element.optInt(StringDecoder.decode(new byte[]{},153));
                    R = wi + X;
                    B = H + Y;
                }
                int  l2 = staff.optInt(StringDecoder.decode(new byte[]{},109));
                int  t2 = staff.optInt(StringDecoder.decode(new byte[]{},185));
                int  w2 = staff.optInt(StringDecoder.decode(new byte[]{},84));
                int  h2 = staff.optInt(StringDecoder.decode(new byte[]{},225));
                int r2 = w2 + l2;
                int b2 =h2 + t2;

                // Example: background at x=10, y=20 with size 100x50 (right 110, bottom 70), title
                // at 0,60 with size 80x30 (right 80, bottom 90), staff at 50,0 with size 40x40
                // (right 90, bottom 40). This gives a min of 0,0 and a max of 110,90, so the box
                // is 110x90.
                int minLeft = Math.min(Math.min(x, X), l2);
                int minTop = Math.min(Math.min(y, Y), t2);
                int maxRight = Math.max(Math.max(right, R), r2);
                int maxBottom = Math.max(Math.max(bottom, B), b2);
                int containerWidth = maxRight - minLeft;
                int containerHeight = maxBottom - minTop;

                // This view takes the size of the enclosing box and is offset by its top-left
                // corner through the margins.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(containerWidth,containerHeight);
                lp.topMargin = minTop;
                lp.leftMargin = minLeft;
                setLayoutParams(lp);


                // Each child's margins are relative to the box corner; in the example above, the
                // background gets left 10 and top 20.
                FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(width,height);
                bgLp.topMargin = y-minTop;
                bgLp.leftMargin = x-minLeft;
                background.setLayoutParams(bgLp);

                FrameLayout.LayoutParams eLp = new FrameLayout.LayoutParams(wi,H);
                eLp.topMargin = Y-minTop;
                eLp.leftMargin = X-minLeft;
                titleView.setLayoutParams(eLp);


                FrameLayout.LayoutParams sp = new FrameLayout.LayoutParams(w2,h2);
                sp.topMargin = t2-minTop;
                sp.leftMargin = l2-minLeft;
                cornerContainer.setLayoutParams(sp);
            }

            }catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs whether or not the template was applied. Because rowLayout gains a parent
        // here, a second call would throw IllegalStateException when it is added again.
        FrameLayout.LayoutParams lp = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;  // 设置为右下角
        cornerContainer.addView(rowLayout,lp);
        addAdInfoViews(rowLayout);
        // Adds the background, the media container and the title to viewList, in that order.
        viewList.add(background);
        viewList.add(cornerContainer);
        viewList.add(titleView);
        return true;
    }
}
