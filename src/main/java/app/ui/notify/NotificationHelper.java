/*
 * Shows, updates, completes and cancels progress notifications keyed by a URL string. show()
 * hashes the URL into an int id, records it in notificationIds as a string, builds a plain or a
 * RemoteViews-based builder and posts it. updateProgress() and completeDownload() then change that
 * single shared builder and re-post it under the id looked up by key, so the most recent show()
 * decides which notification later updates edit. completeDownload also stores the finished File
 * for getFile(), and cancel() removes both the id and the file.
 */
package app.ui.notify;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.receiver.NotificationReceiver;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * getInstance keeps the Context passed on the first call and ignores the Context of later
     * calls.
     */
    public static NotificationHelper instance = null;
    /**
     * Last builder made by show(); updateProgress and completeDownload return early while it is
     * null, and show() with type 3 reuses it as is.
     */
    public NotificationCompat.Builder builder;
    public NotificationManager manager;
    public Context context;
    public int smallIcon = com.zf.wkcsf.vivo.R.drawable.hzk;

    /**
     * Maps a URL or key to its notification id stored as a decimal string, parsed back with
     * Integer.parseInt before notify or cancel.
     */
    public HashMap<String, String> notificationIds;
    public HashMap<String, File> files;
    /**
     * Set only by createStyledBuilder and never reset in this class; while it is non-null, updates
     * edit these views instead of the builder's text and progress.
     */
    public RemoteViews remoteViews;
    public Notification notification;

    public NotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 216));
        this.context = context;
        notificationIds = new HashMap<String, String>();
        files = new HashMap<String, File>();

    }


    /**
     * 获取单例
     */
    public static NotificationHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new NotificationHelper(mContext);
        }
        return instance;
    }

    public void completeDownload(final File file, final String key) {
        // Without a manager, or before show() has made a builder, there is nothing to update.
        if (manager == null || builder == null) return;

        if (remoteViews != null) {
            remoteViews.setViewVisibility(com.zf.wkcsf.vivo.R.id.z4u, View.GONE);
            remoteViews.setTextViewText(com.zf.wkcsf.vivo.R.id.bf1, StringDecoder2.decode(new byte[]{}, 206));
            remoteViews.setViewVisibility(com.zf.wkcsf.vivo.R.id.yr5, View.VISIBLE);

            remoteViews.setProgressBar(com.zf.wkcsf.vivo.R.id.z4u, 100, 100, false);
        } else {
            builder.setContentText(StringDecoder2.decode(new byte[]{}, 192));
            builder.setProgress(100, 100, false);
        }

        // A fixed fallback id string is used when the key has no recorded id; an id recorded for
        // the key always takes precedence.
        String nofifyId = StringDecoder2.decode(new byte[]{}, 59);
        if (notificationIds != null && !TextUtils.isEmpty(key) && notificationIds.containsKey(key)) {
            nofifyId = notificationIds.get(key);
        }

        if (!TextUtils.isEmpty(nofifyId)) {

            // Posting under an existing id replaces the visible notification instead of adding
            // one; parseInt throws NumberFormatException if the stored string is not an integer.
            manager.notify(Integer.parseInt(nofifyId), builder.build());
        }

        // The file is stored even when nothing was re-posted, so getFile(key) does not depend on
        // the notification state.
        files.put(key, file);
    }

    public File getFile(String key) {
        return files.get(key);
    }

    public final NotificationCompat.Builder createBuilder(Context context,
                                                     int requestCode,
                                                     String title,
                                                     String content,
                                                     String url,
                                                     int smallIcon,
                                                     int progress) {

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 180));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 167), progress);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 90), requestCode);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 174), url);

        // Using the notification id as request code gives one pending intent per id;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // From Android O a channel is required; its id is the notification id, so each
        // notification gets its own silent, non-vibrating minimum-importance channel, and creating
        // an existing channel id again does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(requestCode), title, importance);
            notificationChannel.setDescription(content);
            // 是否允许震动
            notificationChannel.enableVibration(false);
            // 关闭提示音
            notificationChannel.setSound(null, null);
            // 设置震动模式
            notificationChannel.setVibrationPattern(null);
            manager.createNotificationChannel(notificationChannel);
        }

        return new NotificationCompat.Builder(context, String.valueOf(requestCode))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public void cancelNotification(final int requestCode){
        if (manager != null){
            manager.cancel(requestCode);
            // The entry is removed by the id's decimal string, which only matches a key equal to
            // that string; show() keys entries by URL, so its entry survives this call.
            notificationIds.remove(String.valueOf(requestCode));
        }
    }

    public final int idFor(String key) {
        // The hash is already below 2^28, so the mask leaves it unchanged and the id is a
        // non-negative int; equal URLs always give the same id, but distinct URLs can collide.
        return (int) (hash(key.getBytes()) & 0xFFFFFFFFL);
    }

    public void updateProgress(final int progress, final String url) {
        if (manager == null || builder == null) return;

        if (remoteViews != null) {
            remoteViews.setViewVisibility(com.zf.wkcsf.vivo.R.id.z4u, View.VISIBLE);
            remoteViews.setViewVisibility(com.zf.wkcsf.vivo.R.id.yr5, View.GONE);
            remoteViews.setProgressBar(com.zf.wkcsf.vivo.R.id.z4u, 100, progress, false);
        } else {
            // Without custom views the text is the percentage followed by a fixed suffix string,
            // replaced by a separate completion text once progress reaches 100.
            builder.setContentText(progress + StringDecoder2.decode(new byte[]{}, 32));
            builder.setProgress(100, progress, false);
            if (progress >= 100){
                builder.setContentText(StringDecoder.decode(new byte[]{}, 88));
            }
        }

        // Unlike completeDownload there is no fallback id, so a URL not passed to show(), or
        // already cancelled, posts nothing.
        String nofifyId = notificationIds.get(url);
        if (!TextUtils.isEmpty(nofifyId)) {

            manager.notify(Integer.parseInt(nofifyId), builder.build());
        }
    }


    /**
     * Each byte shifts h left by four bits and is added; any bits that reach positions 28 to 31
     * are folded back into bits 4 to 7 and then cleared, which keeps h within 28 bits. For "ab",
     * (0x61 << 4) + 0x62 gives 0x672, with nothing to fold.
     */
    public long hash(byte[] key) {
        long h = 0;

        int len = key.length;
        for (int j = 0; j < len; j++) {
            h = (h << 4) + (key[j] & 0xff);
            long g = h & ~0xFFFFFFFL;
            if (g != 0L) h ^= (g >> 24);
            h &= ~g;
        }
        return h;
    }

    public void show(final String title,
                     final String content,
                     final String url,
                     final int progress,
                     final int type) {
        // An empty or null URL is ignored because it is both the map key and the source of the id.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int nid = idFor(url);
        notificationIds.put(url, String.valueOf(nid));

        // Type 2 builds the RemoteViews layout, type 3 reuses the builder left by an earlier call,
        // and any other value builds the plain layout.
        if (type == 2) {
            builder = createStyledBuilder(context, nid, title, content, url, smallIcon, progress);
        } else if (type == 3) {
            // 沿用已有的 builder
        } else {
            builder = createBuilder(context, nid, title, content, url, smallIcon, progress);
        }

        notification = builder.build();
        // Cancelling before notify removes any notification already showing under this id, so the
        // new one is posted again instead of updated in place.
        cancelNotification(nid);
        manager.notify(nid, notification);
    }

    public void cancel(final String url) {
        if (manager != null) {
            String nofifyId = notificationIds.get(url);
            if (!TextUtils.isEmpty(nofifyId)) {
                manager.cancel(Integer.parseInt(nofifyId));
                notificationIds.remove(url);
            }

            // The file is dropped even when no id was recorded for the URL.
            files.remove(url);
        }

    }

    public final NotificationCompat.Builder createStyledBuilder(Context context, int requestCode, String title, String content, String url, int smallIcon, int progress) {
        // Each call replaces the shared remoteViews, so later updateProgress and completeDownload
        // calls edit this layout.
        remoteViews = new RemoteViews(context.getPackageName(), com.zf.wkcsf.vivo.R.layout.notification_style);
        remoteViews.setImageViewResource(com.zf.wkcsf.vivo.R.id.x3g, smallIcon);
        remoteViews.setTextViewText(com.zf.wkcsf.vivo.R.id.bf1, title);
        remoteViews.setTextViewText(com.zf.wkcsf.vivo.R.id.yr5, content);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 191));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 121), progress);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 120), requestCode);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 250), url);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(requestCode), title, importance);
            notificationChannel.setDescription(content);
            // 是否允许震动
            notificationChannel.enableVibration(false);
            // 关闭提示音
            notificationChannel.setSound(null, null);
            // 设置震动模式
            notificationChannel.setVibrationPattern(null);
            manager.createNotificationChannel(notificationChannel);
        }

        // Unlike createBuilder, this builder sets the custom view in two ways and calls neither
        // setOnlyAlertOnce nor setDefaults.
        return new NotificationCompat.Builder(context, String.valueOf(requestCode))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(requestCode))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);

    }

}
