package app.device2

import android.content.Context
import android.os.Build
import android.provider.Settings

object PropertyProbe {

    // A build signed with test keys is the usual mark of a custom, rooted system
    fun check(): Boolean {
        return Build.TAGS?.contains("test-keys") == true
    }

    // Reads a value of the system settings provider
    fun queryProviderValue(context: Context, name: String): String? {
        return Settings.Global.getString(context.contentResolver, name)
    }

}
