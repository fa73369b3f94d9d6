// Stand-in for the Glide image library (served only as an AAR): the one call the app makes,
// with(context).asBitmap().load(url).submit(), which downloads the image with OkHttp and decodes it,
// and with(context).load(url or drawable id).into(imageView), which shows the image in the view.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Glide {
    /**
     * No memory or disk cache: every load downloads the image again, unlike Glide.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static class RequestManager {
        public RequestBuilder asBitmap() {
            return new RequestBuilder();
        }

        public RequestBuilder load(Object model) {
            return new RequestBuilder().load(model);
        }
    }

    public static class RequestBuilder {
        private String url;
        private Object model;

        public RequestBuilder load(Object model) {
            this.model = model;
            if (model instanceof String) {
                url = (String) model;
            }
            return this;
        }

        /**
         * Unlike Glide, an earlier load into the same view is not cancelled, and a null URL leaves
         * the old image instead of clearing it.
         */
        public void into(final ImageView view) {
            if (model instanceof Integer) {
                view.setImageResource((Integer) model);
                return;
            }
            if (url == null || url.isEmpty()) {
                return;
            }
            final Future<Bitmap> bitmap = submit();
            new Thread(() -> {
                try {
                    final Bitmap loaded = bitmap.get();
                    view.post(() -> view.setImageBitmap(loaded));
                } catch (Exception e) {
                    // the view keeps what it showed
                }
            }).start();
        }

        public RequestBuilder load(String url) {
            this.url = url;
            return this;
        }

        public Future<Bitmap> submit() {
            FutureTask<Bitmap> task = new FutureTask<>(() -> {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    byte[] body = response.body().bytes();
                    return BitmapFactory.decodeByteArray(body, 0, body.length);
                }
            });
            new Thread(task).start();
            return task;
        }
    }
}
