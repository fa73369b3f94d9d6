/*
 * Reports a display cutout by calling the default display's getCutout method by reflection,
 * treating a null result as no cutout.
 */
package app.probe.reflect

import android.annotation.SuppressLint
import android.content.Context
import android.view.WindowManager

class ReflectiveInsetProbe : CutoutProvider() {
    // Asks the default display for its cutout through the hidden Display.getCutout()
    @SuppressLint("PrivateApi")
    override fun hasCutout(context: Context): Boolean {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        return try {
            display.javaClass.getMethod("getCutout").invoke(display) != null
        } catch (e: ReflectiveOperationException) {
            // A missing or inaccessible getCutout, or an exception thrown inside it, is also read
            // as no cutout.
            false
        }
    }
}
