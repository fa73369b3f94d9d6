// Stand-in for androidx.fragment's FragmentActivity (AAR only, not served): the framework Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
