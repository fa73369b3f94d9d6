/*
 * Base cutout provider that never reports a cutout. It turns a status-bar height resource into an
 * inset placed on the edge chosen by the display rotation. Subclasses override hasCutout and may
 * replace the height lookup.
 */
package app.probe.reflect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.WindowManager
import app.text.decode.StringDecoder
import app.text.decode.StringDecoder2
import java.lang.reflect.InvocationTargetException

open class CutoutProvider {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasCutout(context: Context): Boolean = false

    // Places the inset on the edge that matches the current display rotation
    fun getRotatedInsets(context: Context, value: Int): Rect {
        val systemService = context.getSystemService(StringDecoder2.decode(byteArrayOf(), 162))
            ?: throw NullPointerException(StringDecoder.decrypt(byteArrayOf(), 68))
        // Rotation 0 puts the value on top, 1 on the left and 3 on the right. Rotation 2 and any
        // other value give all zeros. Example: a value of 80 at rotation 1 gives Rect(80, 0, 0,
        // 0).
        return when ((systemService as WindowManager).defaultDisplay.rotation) {
            0 -> Rect(0, value, 0, 0)
            1 -> Rect(value, 0, 0, 0)
            3 -> Rect(0, 0, value, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getStatusBarInsets(context: Context): Rect {
        // getIdentifier returns 0 when the resource is missing, so the inset value becomes 0 and
        // every edge of the result is zero.
        val identifier = context.resources.getIdentifier(
            StringDecoder2.decode(byteArrayOf(), 26),
            StringDecoder.decrypt(byteArrayOf(), 135),
            StringDecoder2.decode(byteArrayOf(), 250)
        )
        return getRotatedInsets(context, if (identifier > 0) context.resources.getDimensionPixelOffset(identifier) else 0)
    }
}
