package com.galvarex;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

/**
 * This class is used to obtain certain utility functions, such as the layouts, ids etc.
 */
public class Utilities {

    private static final String TAG = "UnityUtilities";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Google Play services check.
     *
     * @return always false.
     */
    public static boolean DoesGooglePlayServicesExist() {
        // Delegates with prompting enabled; the flag is ignored and the result never varies.
        return DoesGooglePlayServicesExist(true);
    }

    /**
     * Google Play services check.
     *
     * @return always false.
     */
    public static boolean DoesGooglePlayServicesExist(boolean promptIfFailure) {
        return false;
    }

    /**
     * Obtains the child of a view for the specified resource.
     *
     * @param view View that has the requested child.
     * @param name Name of the view to find.
     * @return The view object associated with the resource name, or null if not found.
     */
    public static View GetChildView(View view, String name) {
        // Requires UnityPlayer.currentActivity to be set. getIdentifier returns 0 for unknown
        // names, so findViewById finds nothing.
        return view.findViewById(UnityPlayer.currentActivity.getResources().getIdentifier(name, "id", UnityPlayer.currentActivity.getPackageName()));
    }

    /**
     * Obtains the color for the specified resource.
     *
     * @param name Name of the color to find.
     * @return The color associated with the resource name.
     */
    public static int GetColorResource(String name) {
        Resources resources = UnityPlayer.currentActivity.getResources();
        // An unknown name makes getColor throw Resources.NotFoundException rather than return a
        // default.
        return resources.getColor(resources.getIdentifier(name, "color", UnityPlayer.currentActivity.getPackageName()));
    }

    /**
     * Obtains the drawable for the specified resource.
     *
     * @param name Name of the drawable to find.
     * @return The drawable associated with the resource name.
     */
    @SuppressWarnings("deprecation")
    public static Drawable GetDrawableResource(String name) {
        Resources resources = UnityPlayer.currentActivity.getResources();
        int resid = resources.getIdentifier(name, "drawable", UnityPlayer.currentActivity.getPackageName());
        // An unknown name gives resid 0, and getDrawable then throws Resources.NotFoundException.
        return resources.getDrawable(resid);
    }

    /**
     * Obtains the full path to the external storage.
     *
     * @return The full path to the external storage.
     */
    public static String GetExternalStoragePath(Activity activity) {
        try {
            String state = Environment.getExternalStorageState();
            // Read-only media still yields a path, so callers must not assume it is writable.
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // An empty root is returned as is, without the app suffix.
                if (path.length() > 0) {
                    // The result ends in "/files/" with a trailing slash, unlike
                    // GetInternalStoragePath.
                    path += ("/Android/data/" + activity.getApplicationContext().getPackageName() + "/files/");
                }
                return path;
            }
            return "";
        } catch (Error e) {
            Log.i("GetExternalPath:", " Error");
        }
        return "";
    }

    /**
     * Obtains the integer for the specified resource.
     *
     * @param name Name of the integer resource to find.
     * @return The integer associated with the resource name.
     */
    public static int GetIntResource(String name) {
        Resources resources = UnityPlayer.currentActivity.getResources();
        // An unknown name makes getInteger throw Resources.NotFoundException.
        return resources.getInteger(resources.getIdentifier(name, "integer", UnityPlayer.currentActivity.getPackageName()));
    }

    /**
     * Obtains the full path to the internal storage.
     *
     * @param activity Activity whose application context is used.
     * @return The full path to the internal storage.
     */
    public static String GetInternalStoragePath(Activity activity) {
        try {
            // No trailing separator, unlike GetExternalStoragePath.
            return activity.getApplicationContext().getFilesDir().getAbsolutePath();
        } catch (Error e) {
            Log.i("GetLocalPath: ", " Error");
        }
        return "";
    }

    /**
     * Obtains the layout view for the specified resource.
     *
     * @param inflater LayoutInflater used to inflate the layout.
     * @param container ViewGroup that is the parent of the view to inflate.
     * @param name Name of the layout view resource to find.
     * @return The view object associated with the resource layout name.
     */
    public static View GetLayoutResource(LayoutInflater inflater, ViewGroup container, String name) {
        // With attachToRoot false, the container only supplies layout params; the caller must add
        // the returned view itself.
        return inflater.inflate(UnityPlayer.currentActivity.getResources().getIdentifier(name, "layout", UnityPlayer.currentActivity.getPackageName()), container, false);
    }

    /**
     * Obtains the id for the specified resource.
     *
     * @param name Name of the resource to find.
     * @return The Id associated with the resource name, or 0 if not found.
     */
    public static int GetResourceId(String name) {
        // Returns 0 when no id of that name exists.
        return UnityPlayer.currentActivity.getResources().getIdentifier(name, "id", UnityPlayer.currentActivity.getPackageName());
    }

    /**
     * Obtains the string for the specified resource.
     *
     * @param name Name of the string resource to find.
     * @return The string associated with the resource name.
     */
    public static String GetStringResource(String name) {
        Resources resources = UnityPlayer.currentActivity.getResources();
        // An unknown name makes getString throw Resources.NotFoundException.
        return resources.getString(resources.getIdentifier(name, "string", UnityPlayer.currentActivity.getPackageName()));
    }

    /**
     * Obtains xml id for the specified resource.
     *
     * @param name Name of the resource to find.
     * @return The Id associated with the resource name, or 0 if not found.
     */
    public static int GetXmlId(String name) {
        return UnityPlayer.currentActivity.getResources().getIdentifier(name, "xml", UnityPlayer.currentActivity.getPackageName());
    }

    /**
     * Hides the system bars in immersive sticky mode (API level 19 and up), otherwise
     * makes the window fullscreen.
     *
     * @param window the window to make fullscreen on older systems.
     * @param view the view whose system UI visibility is set.
     */
    @SuppressWarnings("deprecation")
    public static void HideSystemUI(Window window, final View view)   {
        // KitKat and later get immersive sticky mode. Older releases only get FLAG_FULLSCREEN on
        // the window, and view is unused there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            view.setSystemUiVisibility(systemUiVisibility);

            // Re-apply the flags whenever the system UI visibility changes.
            view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                // Content view settings.
                public View targetView;
                public int visibilityFlags;

                // Set the content view settings.
                public View.OnSystemUiVisibilityChangeListener configure(View targetView, int visibilityFlags) {
                    this.targetView = targetView;
                    this.visibilityFlags = visibilityFlags;
                    // Return this because it is used as listener.
                    return (this);
                }

                // On visibility changed reset to desired view settings.
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Re-applies the captured flags, not the visibility argument, so any change
                    // the system makes is undone.
                    targetView.setSystemUiVisibility(visibilityFlags);
                }
            }.configure(view, systemUiVisibility));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Reads the attributes of @param window and the size of its default display;
     * nothing is applied.
     *
     * @param window the window to read.
     */
    public static void SetStandardResolution(Window window) {
        window.getAttributes();

        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
    }

    private static boolean IsFacebookInstalled() {
        return false;
    }

    private static void ShareToFacebook(String status, String caption) {
    }
}
