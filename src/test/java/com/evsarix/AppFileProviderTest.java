/*
 * Checks through Robolectric that the app's two FileProvider authorities each turn a file under
 * the internal files directory into a content URI and serve its name, size and type, and that a
 * file outside the configured roots is refused. The first test writes its own file, so it relies
 * on no state left by other tests.
 */
package com.evsarix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppFileProviderTest {

    @Test
    public void bothProvidersShareAFileOfTheirPathsThroughAContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file sits in a subdirectory, which must be made first because FileOutputStream does
        // not create missing parent directories.
        File file = new File(context.getFilesDir(), "shared/report.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Five bytes are written, the size the cursor is later expected to report.
            out.write("hello".getBytes());
        }
        for (String authority : new String[]{"com.zf.wkcsf.vivo.fileprovider", "com.zf.wkcsf.vivo.galvarex.share"}) {
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            // The first path segment is the name the provider configuration gives the
            // files-directory root, and the rest is the file's path below that root.
            assertEquals("content://" + authority + "/files/shared/report.txt", uri.toString());
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                cursor.moveToFirst();
                // With a null projection, the FileProvider cursor holds the display name in column
                // 0 and the size in column 1.
                assertEquals("report.txt", cursor.getString(0));
                assertEquals(5, cursor.getLong(1));
            }
            // The MIME type is taken from the .txt extension.
            assertEquals("text/plain", context.getContentResolver().getType(uri));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFileOutsideTheConfiguredRootsIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // /etc/hosts lies under none of the roots, so getUriForFile throws the expected
        // IllegalArgumentException.
        FileProvider.getUriForFile(context, "com.zf.wkcsf.vivo.galvarex.share", new File("/etc/hosts"));
    }
}
