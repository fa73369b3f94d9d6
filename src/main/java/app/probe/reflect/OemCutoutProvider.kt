/*
 * Cutout provider that reads a system property through reflection and reports a cutout when the
 * value equals an expected string. For the inset it first tries its own dimension resource. It
 * falls back to the base status-bar lookup when that resource is missing or zero.
 */
package app.probe.reflect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.text.decode.StringDecoder
import app.text.decode.StringDecoder2

class OemCutoutProvider : CutoutProvider() {
    /**
     * Name of the class loaded reflectively in getSystemProperty, computed once per instance.
     */
    @JvmField
    val NOTCH_PROPRAT: String = StringDecoder2.decode(byteArrayOf(), 129)

    // Reads a system property via reflection, falling back to the default value on failure
    @SuppressLint("PrivateApi")
    fun getSystemProperty(propName: String, defaultValue: String): String {
        // Any failure ends in defaultValue, including a missing class or method, a null result or
        // a non-String result. Exceptions are printed first; other Throwables are not.
        try {
            val forName = Class.forName(NOTCH_PROPRAT)
            try {
                // The method is looked up with two String parameters and invoked with the Class
                // object as its receiver.
                val method = forName.getMethod(StringDecoder.decrypt(byteArrayOf(), 119), String::class.java, String::class.java)
                val invoke = method.invoke(forName, propName, defaultValue)
                    ?: throw NullPointerException(StringDecoder.decrypt(byteArrayOf(), 51))
                return invoke as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (th: Throwable) {
            return defaultValue
        }
        return defaultValue
    }

    override fun hasCutout(context: Context): Boolean {
        // When the property read fails, the supplied default string is returned and goes through
        // the same equality check.
        return getSystemProperty(StringDecoder2.decode(byteArrayOf(), 202), StringDecoder.decrypt(byteArrayOf(), 223)) == StringDecoder.decrypt(byteArrayOf(), 187)
    }

    override fun getStatusBarInsets(context: Context): Rect {
        val identifier = context.resources.getIdentifier(
            StringDecoder.decrypt(byteArrayOf(), 153),
            StringDecoder.decrypt(byteArrayOf(), 190),
            StringDecoder.decrypt(byteArrayOf(), 114)
        )
        var dimensionPixelOffset = 0
        if (identifier > 0) {
            // getDimensionPixelSize rounds the dimension, whereas the base class's
            // getDimensionPixelOffset truncates it.
            dimensionPixelOffset = context.resources.getDimensionPixelSize(identifier)
        }
        // A zero size, whether from a missing resource or a zero dimension, falls back to the base
        // class lookup.
        return if (dimensionPixelOffset == 0) super.getStatusBarInsets(context) else getRotatedInsets(context, dimensionPixelOffset)
    }
}
