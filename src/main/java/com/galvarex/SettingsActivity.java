/*
 * Settings screen whose onCreate puts a DownloadState preference fragment, which adds no
 * preferences of its own, into the container with the given id.
 */
package com.galvarex;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceFragment;

public class SettingsActivity extends Activity {
    public static class DownloadState extends PreferenceFragment {
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace drops any fragment already in that container, and commit only schedules the
        // change.
        transaction.replace(16908290, new DownloadState());
        transaction.commit();
    }
}
