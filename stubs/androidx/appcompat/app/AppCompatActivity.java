// Stand-in for androidx.appcompat's AppCompatActivity (AAR only, not served): a FragmentActivity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
