/*
 * Opens a file in another app by firing a view-style intent with the file's URI and a fixed MIME
 * type; a null file does nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class FileOpener {
    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent;
            Uri uri;
            String mimeType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringDecoder2.decode(new byte[]{}, 205));
                // Grant read access to the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder2.decode(new byte[]{}, 18), file);
                mimeType = StringDecoder.decode(new byte[]{}, 189);
            } else {
                intent = new Intent(StringDecoder2.decode(new byte[]{}, 2));
                uri = Uri.fromFile(file);
                mimeType = StringDecoder.decode(new byte[]{}, 79);
            }
            intent.setDataAndType(uri, mimeType);
            // Start in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
