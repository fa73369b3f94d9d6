package sdk.core.base.support.util;

import android.content.Context;

import java.io.File;

/**
 * Where the cached HTML templates of the web page screen are kept: one file per template name in
 * the app's files folder.
 */
public final class TemplateStore {
    private static TemplateStore instance;
    private final File folder;

    private TemplateStore(Context context) {
        folder = context.getApplicationContext().getFilesDir();
    }

    public static synchronized TemplateStore getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateStore(context);
        }
        return instance;
    }

    public String getFilePath(String name) {
        return new File(folder, name).getAbsolutePath();
    }
}
