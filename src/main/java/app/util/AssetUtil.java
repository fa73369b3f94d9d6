/*
 * Checks for and reads files bundled in the app's assets through the Context's AssetManager.
 * readAsset first calls assetExists, which lists the parent folder and matches the file name
 * exactly. A missing asset therefore yields an empty string instead of an exception from open. An
 * existing asset is read whole and decoded as text.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.base.SingletonBase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtil extends SingletonBase {

    public static boolean assetExists(String fileName, Context context) {
        // TextUtils.isEmpty also treats null as empty, so a null or empty name returns false
        // without touching the AssetManager.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        } else {
            AssetManager mngr = context.getAssets();
            try {
                String folderName = "";
                // Only a separator found past index 0 splits the path; otherwise the root folder,
                // listed as an empty string, is searched for the whole name.
                if (fileName.lastIndexOf(StringDecoder.decode(new byte[]{}, 192)) > 0) {
                    folderName = fileName.substring(0, fileName.lastIndexOf(StringDecoder.decode(new byte[]{}, 180)));
                    fileName = fileName.substring(fileName.lastIndexOf(StringDecoder2.decode(new byte[]{}, 8))+1, fileName.length());
                }
                String[] fileList = mngr.list(folderName);
                if (fileList != null) {
                    for (String file : fileList) {
                        if (file.equals(fileName)) {
                            return true;
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException from listing is printed, and the method falls through to false.
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String readAsset(String assetName, Context context) {
        if (!assetExists(assetName, context)) {
            return ("");
        }
        try {
            InputStream in = context.getAssets().open(assetName);
            // The buffer is sized from available() and filled by a single read call.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            // StandardCharsets exists from API 19 (KITKAT), so older releases look the charset up
            // by a decoded name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return new String(buffer, StandardCharsets.UTF_8);
            } else {
                return new String(buffer, Charset.forName(StringDecoder.decode(new byte[]{},107)));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Read failures give the same empty string as a missing asset.
            return ("");
        }
    }
}
