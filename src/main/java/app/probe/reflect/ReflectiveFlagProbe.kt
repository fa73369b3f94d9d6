package app.probe.reflect

import android.annotation.SuppressLint
import android.content.Context

class ReflectiveFlagProbe : CutoutProvider() {
    // The system declares the cutout of its built-in display in a framework resource
    @SuppressLint("DiscouragedApi")
    override fun hasCutout(context: Context): Boolean {
        val identifier = context.resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
        return identifier > 0 && context.resources.getString(identifier).isNotEmpty()
    }
}
