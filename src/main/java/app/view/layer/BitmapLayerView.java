/*
 * Renders one image layer of an XML-described layout, choosing on each draw between an
 * asynchronously decoded frame, a touch-driven path drawing, a mask, xfermode compositing over a
 * group's layers, or a plain bitmap. parseAttributes fills the source path, xfermode, load mode
 * and an optional Mask or Paint child; reload, setSrcPath and the "srcid" attribute then fetch the
 * image through the layer context. decodeAsync and draw share frameBitmap under the view's own
 * monitor, and once a decoded frame exists draw shows it instead of any other source. Touch
 * callbacks extend a Path only while a path drawer is attached and the view is visible.
 */
package app.view.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.engine.view.binding.ExpressionLayer;
import app.engine.view.binding.ResourceLayer;
import app.engine.view.core.LayerContext;
import app.engine.view.core.state.DownloadState;
import app.engine.view.graphics.XfermodeParser;
import app.engine.view.image.FrameImage;

public class BitmapLayerView extends BaseLayerView implements ExpressionLayer.ChangeListener, DownloadState {

    /**
     * Image returned by loadImage; each reload replaces it.
     */
    public FrameImage drawable;
    /**
     * Raw src attribute, with an '@' prefix already resolved through resources; the base name that
     * "srcid" values are appended to.
     */
    public String srcPath;
    public String xfermode;
    public HandlerThread decodeThread;
    public Handler decodeHandler;
    public BitmapFactory.Options decodeOptions;
    /**
     * ARGB_8888 buffer passed as inBitmap so every async decode writes into the same memory.
     */
    public Bitmap reusableBitmap;
    /**
     * While true, decodeAsync returns without doing anything.
     */
    public boolean loaded;
    /**
     * Written on the decode thread and read in draw, both under this object's lock.
     */
    public Bitmap frameBitmap;
    /**
     * Set by setSource; when non-null it wins over drawable in getBitmap.
     */
    public Bitmap bitmap;
    /**
     * Path actually passed to loadImage, possibly with a srcid suffix.
     */
    public String resolvedSrc;
    public PathDrawer pathDrawer;
    /**
     * Stroke in layer-local coordinates, built from touch points minus offsetX/offsetY.
     */
    public Path path;
    public EmulatorChecker mask;
    /**
     * Previous touch point, used for the 3-pixel move threshold.
     */
    public float lastX;
    public float lastY;
    /**
     * Layer position captured once in attachDrawer.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Last non-null bitmap drawFrame drew, redrawn while the current one is missing.
     */
    public Bitmap lastBitmap = null;
    /**
     * Stays null until an xfermode attribute or onSetAlpha creates it; Canvas.drawBitmap accepts a
     * null paint.
     */
    public Paint paint = null;
    /**
     * Third argument to loadImage; the "forceLoad" attribute can replace the default 3.
     */
    public int forceLoad = 3;
    /**
     * Kept so the listener can remove itself after its first callback.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public BitmapLayerView(LayerContext ctx) {
        super(ctx);
    }

    /**
     * Precedence is mask, then xfermode compositing, then the plain bitmap.
     */
    public final void drawFrame(Canvas canvas) {
        if (mask != null) {
            // The mask is refreshed before its bitmap is read, so each frame draws its current
            // state.
            mask.update();

            canvas.drawBitmap(mask.getBitmap(), null,
                    drawRect, paint);
        } else {

            Bitmap bm = getBitmap();

            if (hasXfermode()) {
                drawMasked(canvas, bm);
            } else {

                // keep showing the previous frame while the next one is not available
                if (bm != null) {
                    canvas.drawBitmap(bm, null, drawRect, paint);
                    lastBitmap = bm;
                } else if (lastBitmap != null && !lastBitmap.isRecycled()) {
                    // The recycled check matters because Canvas throws when asked to draw a
                    // recycled bitmap.
                    canvas.drawBitmap(lastBitmap, null, drawRect, paint);
                }
            }
        }
    }

    // Draws the group's layers first, then this bitmap on top using the configured xfermode.
    public final void drawMasked(Canvas canvas, Bitmap bm) {
        if (bm != null) {
            // An offscreen layer the size of the screen makes the xfermode combine only with the
            // group's bitmaps drawn inside it, not with the rest of the canvas.
            int id = canvas.saveLayer(0, 0, LayerContext.screenWidth,
                    LayerContext.screenHeight, paint, Canvas.ALL_SAVE_FLAG);

            StateHolder holder = stateHolder;

            if (holder != null && holder.getLayers().size() > 0) {
                for (BitmapLayerView childLayer : stateHolder.getLayers()) {
                    Bitmap childBitmap = childLayer.getBitmap();
                    // Each child's rect is its drawRect shifted by its own x/y values.
                    Rect rect = childLayer.getOffsetRect();

                    if (childBitmap != null) {
                        canvas.drawBitmap(childBitmap, null, rect, null);
                    }
                }
            }

            if (!TextUtils.isEmpty(xfermode)) {
                // Only this layer's bitmap gets the mode; the children above were drawn with a
                // null paint.
                paint.setXfermode(XfermodeParser.parse(xfermode));
            }

            if (bm != null) {
                canvas.drawBitmap(bm, null, getOffsetRect(), paint);
            }

            // The paint is shared with plain draws and onSetAlpha, so the mode must not stay on
            // it.
            paint.setXfermode(null);

            // Restoring composites the offscreen layer back onto the canvas.
            canvas.restoreToCount(id);
        }
    }

    @Override
    public void setTranslationX(float translationX) {
        // With an xfermode the view stays untranslated, since drawMasked places bitmaps itself
        // through getOffsetRect.
        super.setTranslationX(hasXfermode() ? 0 : translationX);
        if (null != mask) {
            // Only a mask whose mode is 1 triggers a redraw on translation.
            if (mask.getMode() == 1) {
                invalidate();
            }
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(hasXfermode() ? 0 : translationY);
        if (null != mask) {
            if (mask.getMode() == 1) {
                invalidate();
            }
        }
    }

    /**
     * Bypasses the image loader; a non-null bitmap overrides drawable, and resolvedSrc is left
     * unchanged.
     */
    public void setSource(String path, Bitmap bitmap) {
        srcPath = path;
        this.bitmap = bitmap;

        invalidate();
    }

    @Override
    public boolean hasXfermode() {
        // Needs both a state holder and a non-empty mode; without a holder drawFrame draws plainly
        // even when xfermode is set.
        return stateHolder != null && !TextUtils.isEmpty(xfermode);
    }

    public boolean reload() {
        try {
            // This view is passed as the loader's callback target; a failure returns false.
            drawable = layerContext.loadImage(resolvedSrc, this, forceLoad);
            // The image size fills in only when either dimension is zero, so explicit sizes win;
            // with width 100 and height 0, both become the image's dimensions.
            if (widthVar.getValue() == 0 || heightVar.getValue() == 0) {
                setSize(drawable.getWidth(), drawable.getHeight());
            }

            invalidate();

            return true;
        } catch (Exception e) {
        } catch (Throwable t) {
            // Exceptions end in the silent catch above; only other throwables such as errors are
            // printed.
            t.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public void setSrcPath(String path) {
        // Loads the path as given, with no srcid suffix and no '@' resolution.
        resolvedSrc = path;
        reload();
    }

    public final void installLayoutListener(String viewListener) {
        try {
            // Only the exact value "1" installs the listener.
            if (TextUtils.isEmpty(viewListener) || !"1".equals(viewListener)) {
                return;
            }

            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    try {
                        if (null == layerContext || null == layerContext.eventListener) {
                            // Returning here keeps the listener installed, so it fires again on
                            // the next layout.
                            return;
                        }
                        Map<String, String> properties = new HashMap<>();
                        // The name entry is left out when the layer has no name.
                        if (!TextUtils.isEmpty(name)) {
                            properties.put("name", name);
                        }
                        properties.put("type", "onGlobalLayout");
                        layerContext.eventListener.onEvent(BitmapLayerView.this, properties);
                        // Removing itself after reporting limits the event to one per install.
                        getViewTreeObserver().removeOnGlobalLayoutListener(
                                layoutListener);
                        layoutListener = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            synchronized (this) {
                // Locked because the decode thread assigns frameBitmap; a decoded frame
                // short-circuits every other drawing path.
                if (frameBitmap != null) {
                    canvas.drawBitmap(frameBitmap, null, drawRect, paint);
                    return;
                }
            }
            // With nothing loaded, nothing is drawn, mask included.
            if (drawable == null && bitmap == null) {
                return;
            }

            if (drawable != null && pathDrawer != null) {
                if (!pathDrawer.isFinished()) {
                    Canvas can = pathDrawer.getCanvas();
                    // The whole accumulated path is redrawn onto the drawer's own canvas each
                    // frame, and its bitmap is shown at 0,0 rather than in drawRect.
                    can.drawPath(path, pathDrawer.getPaint());
                    canvas.drawBitmap(pathDrawer.getBitmap(), 0, 0, null);
                } else {
                    // Once the drawer reports finished, it is released and the layer hidden.
                    pathDrawer.recycle();
                    pathDrawer = null;
                    setVisibility(View.GONE);
                }
            } else {
                drawFrame(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchStart(float x, float y) {
        if (pathDrawer != null && getVisibility() == View.VISIBLE) {
            lastX = x;
            lastY = y;
            // Touch coordinates are shifted into layer-local space.
            path.moveTo(x - offsetX, y - offsetY);
        }
    }

    @Override
    public void onTouchMove(float x, float y) {
        if (pathDrawer != null && getVisibility() == View.VISIBLE) {
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);

            // lastX/lastY update on every move, so a drag from (10,10) to (12,12) gives dx = dy =
            // 2 and adds no segment, and steps of 3 pixels or less never add one.
            if (dx > 3 || dy > 3) {
                path.lineTo(x - offsetX, y - offsetY);
            }

            lastX = x;
            lastY = y;

            invalidate();
        }
    }

    @Override
    public void onTouchUp(float x, float y) {

        if (pathDrawer != null && getVisibility() == View.VISIBLE) {
            // The drawer decides from the finished stroke whether it is done.
            pathDrawer.finishStroke();
        }
    }

    @Override
    public boolean acceptsTouch(float x, float y) {
        // Claims every point, so any registered touch reaches the handlers.
        return true;
    }

    @Override
    public void onTouchCancel(float x, float y) {

    }

    @Override
    public void onRelease() {

    }

    public String getXfermode() {
        return xfermode;
    }

    // Decodes the frame on a background thread, reusing one mutable bitmap.
    public void decodeAsync(String filename) {

        try {
            synchronized (this) {
                // The whole setup runs under the lock shared with draw and the decode handler.
                if (loaded) {
                    return;
                }

                // With an explicit size, bounds are read only to allocate the reuse buffer; if
                // they are unreadable, decodeOptions stays null and each decode allocates a fresh
                // bitmap.
                if (widthVar.getValue() != 0 && heightVar.getValue() != 0) {
                    if (reusableBitmap == null) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(
                                layerContext.basePath + filename,
                                opts);

                        if (opts.outWidth > 0 && opts.outHeight > 0) {
                            reusableBitmap = Bitmap.createBitmap(opts.outWidth, opts.outHeight,
                                    Bitmap.Config.ARGB_8888);
                            decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inMutable = true;
                            decodeOptions.inSampleSize = 1;
                            decodeOptions.inBitmap = reusableBitmap;
                        }

                    }
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(
                            layerContext.basePath + filename,
                            opts);

                    // The view size comes from the image bounds, scaled and rounded: 101 pixels at
                    // scale 1.5 gives 151.5 + 0.5, so 152.
                    float scale = layerContext.scale;
                    setSize((int) (opts.outWidth * scale + 0.5f),
                            (int) (opts.outHeight * scale + 0.5f));

                    requestLayout();
                    if (reusableBitmap == null) {
                        reusableBitmap = Bitmap.createBitmap(opts.outWidth, opts.outHeight,
                                Bitmap.Config.ARGB_8888);
                        decodeOptions = new BitmapFactory.Options();
                        // Unscaled decoding keeps the decoded pixels at the buffer's dimensions.
                        decodeOptions.inDensity = 0;
                        decodeOptions.inScaled = false;
                        decodeOptions.inMutable = true;
                        decodeOptions.inSampleSize = 1;
                        // inBitmap reuse needs each later file to fit this first buffer; a decode
                        // that cannot reuse it throws, and the handler's catch drops that frame.
                        decodeOptions.inBitmap = reusableBitmap;
                    }
                }

                // One decode thread is created lazily and reused for every later request until the
                // view detaches.
                if (decodeThread == null) {
                    decodeThread = new HandlerThread("");
                    decodeThread.start();

                    decodeHandler = new Handler(decodeThread.getLooper()) {

                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                // The decode runs while holding the view's monitor, so draw cannot
                                // read the shared buffer while it is being overwritten and waits
                                // until the decode ends.
                                synchronized (BitmapLayerView.this) {
                                    frameBitmap = BitmapFactory.decodeFile(
                                            layerContext.basePath +
                                                    msg.obj, decodeOptions);
                                }
                                // postInvalidate is used because this runs off the UI thread.
                                postInvalidate();

                            } catch (Throwable t) {
                            }
                        }

                    };

                }

                // Each call queues one request; the single thread handles them in order.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = filename;

                decodeHandler.sendMessage(msg);

            }

        } catch (Throwable t) {
        }
    }

    @Override
    public void setAttribute(String attrName, float value) {
        if (attrName == null) {
            return;
        }
        if (attrName.equals("srcid")) {
            // "name.png" becomes "name_<value>.png"
            int index = srcPath.lastIndexOf('.');
            // srcPath "clock.png" with value 7.9 gives "clock_7.png", since the cast truncates.
            resolvedSrc = srcPath.substring(0, index)
                    + "_" + (int) value + srcPath.substring(index);
            reload();
        } else {
            super.setAttribute(attrName, value);
        }

    }

    public Bitmap getBitmap() {

        // An explicitly set bitmap wins over the loaded image.
        if (bitmap != null) {
            return bitmap;
        }

        return drawable == null ? null : drawable.getBitmap();
    }

    public void attachDrawer(PathDrawer drawer) {
        pathDrawer = drawer;

        path = new Path();
        // Offsets are captured once, so later moves of the layer do not shift stroke coordinates.
        offsetX = xVar.getValue();
        offsetY = yVar.getValue();
        // Registering as a touch target routes touch callbacks to this layer.
        layerContext.touchTargets.add(this);
    }

    public final Rect getOffsetRect() {
        // A copy, so drawRect itself is untouched; the int fields truncate the float offsets,
        // turning left 0 plus x 10.7 into 10.
        Rect rect = new Rect(drawRect);
        float reducedX = xVar.getValue();
        float reducedY = yVar.getValue();

        rect.left += reducedX;
        rect.top += reducedY;
        rect.right += reducedX;
        rect.bottom += reducedY;

        return rect;
    }

    public final boolean parsePaint(XmlPullParser xmlPullParser) {
        PathDrawer pathDrawer = new PathDrawer(layerContext);
        // On a parse failure nothing is attached and the layer keeps drawing normally.
        if (!pathDrawer.parse(xmlPullParser)) {
            return false;
        }
        pathDrawer.setTarget(this);
        pathDrawer.init();
        attachDrawer(pathDrawer);
        return true;
    }

    public final boolean parseSrcDefault(XmlPullParser parser) {
        // Loads the src value unchanged; a failed load fails the whole parse.
        resolvedSrc = srcPath;
        if (!reload()) {
            return false;
        }
        return true;
    }

    public boolean parseAttributes(XmlPullParser parser, String layerName) {
        parseBaseAttributes(parser);
        try {
            // May be null, in which case a srcExp binding is the only source.
            srcPath = parser.getAttributeValue(null, "src");
            {
                String viewListener = parser.getAttributeValue(null, "viewlistener");
                installLayoutListener(viewListener);
            }

            xfermode = parser.getAttributeValue(null, "xfermode");

            if (!TextUtils.isEmpty(xfermode)) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }

            if (srcPath != null) {
                // An '@' prefix names a resource resolved through the layer context.
                if (srcPath.charAt(0) == '@') {
                    srcPath = layerContext.resources.resolve(srcPath.substring(1));
                }

                String ref = parser.getAttributeValue(null, "srcid");

                if (ref != null) {

                    // With srcid present, loading is left to that binding, which targets this
                    // view.
                    new ResourceLayer(layerContext,
                            "srcid", ref, 0, this, false);
                } else {
                    if (!parseSrcDefault(parser)) {
                        return false;
                    }
                }
            } else {
                String srcExpStr = parser.getAttributeValue(null, "srcExp");

                if (srcExpStr != null) {
                    // This view is registered as the expression's change listener.
                    new ExpressionLayer(layerContext, srcExpStr, this);
                }
            }

            String forceLoadStr = parser.getAttributeValue(null, "forceLoad");

            // An unparsable value keeps the default 3.
            if (!TextUtils.isEmpty(forceLoadStr)) {
                try {
                    forceLoad = Integer.parseInt(forceLoadStr);
                } catch (Throwable t) {
                }
            }

            if (!parseBody(parser, layerName)) {
                return false;
            }

            // The element the parser stands on after parseBody decides which child object is
            // built.
            if (parser.getName().equals("Mask")) {
                mask = new EmulatorChecker(layerContext, this);
                if (!mask.parse(parser, "Mask")) {
                    return false;
                }
            } else if (parser.getName().equals("Paint")) {
                if (!parsePaint(parser)) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which is printed.
        return false;
    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (this) {
            if (decodeThread != null) {
                // Quitting drops queued decodes; a later decodeAsync creates a new thread.
                decodeThread.quit();
                decodeThread = null;
                decodeHandler = null;
            }
        }
    }

    @Override
    public boolean onSetAlpha(int alpha) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Returning false leaves alpha handling to the framework on these versions.
            return false;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if (alpha < 0) {
            alpha = 0;
        }

        if (alpha > 255) {
            alpha = 255;
        }

        // The shared paint carries this alpha into plain, masked, xfermode and decoded-frame
        // draws.
        paint.setAlpha(alpha);
        return true;
    }
}
