/*
 * Works out whether the window overlaps a display cutout, and how much of its visible frame is
 * free of it. On API 29 and above it reads the platform DisplayCutout from the decor view's root
 * insets. On API 26 to 28 it asks a CutoutProvider chosen by device brand. Below 26 it reports no
 * cutout and zero insets. getSafeInsets shrinks the visible display frame by whichever insets
 * apply.
 */
package app.probe.reflect

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import app.text.decode.StringDecoder
import app.text.decode.StringDecoder2
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object CutoutHelper {
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasDisplayCutout(activity: Activity): Boolean {
        // The test is strictly greater than 28, so API 28 itself takes the brand-provider branch.
        // On 29 and above a null cutout falls through to false.
        if (Build.VERSION.SDK_INT > 28) {
            if (getDisplayCutout(activity) != null) {
                return true
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            return getBrandHelper().hasCutout(activity)
        }
        return false
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeInsets(activity: Activity): Rect {
        // Each side moves inward by its own inset. Example: a visible frame of (0, 0, 1080, 2340)
        // with a top inset of 80 gives (0, 80, 1080, 2340).
        val rect = getVisibleFrame(activity)
        val rectAllInsets = when {
            Build.VERSION.SDK_INT > 28 -> getCutoutInsets(activity)
            Build.VERSION.SDK_INT >= 26 -> getProviderInsets(activity)
            else -> Rect(0, 0, 0, 0)
        }
        rect.left += rectAllInsets.left
        rect.top += rectAllInsets.top
        rect.right -= rectAllInsets.right
        rect.bottom -= rectAllInsets.bottom
        return rect
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    // Picks the cutout provider matching the device brand
    @RequiresApi(value = 26)
    fun getBrandHelper(): CutoutProvider {
        // The brand is uppercased with Locale.ROOT so the match does not depend on the device
        // language. Each call builds a new provider, and an unmatched brand gets the base
        // provider, which never reports a cutout.
        return when (getBrand().uppercase(Locale.ROOT)) {
            StringDecoder.decrypt(byteArrayOf(), 21) -> OemCutoutProvider()
            StringDecoder.decrypt(byteArrayOf(), 30) -> FeatureCutoutProvider()
            StringDecoder2.decode(byteArrayOf(), 36) -> ReflectiveFlagProbe()
            StringDecoder.decrypt(byteArrayOf(), 247) -> ReflectiveInsetProbe()
            else -> CutoutProvider()
        }
    }

    @RequiresApi(value = 28)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val decorView = activity.getWindow().decorView
        val rootWindowInsets: WindowInsets? = decorView.rootWindowInsets
        // Null root insets mean the decor view is not attached yet, and that case throws. Insets
        // that are present but carry no cutout return null instead.
        if (rootWindowInsets != null) {
            return rootWindowInsets.displayCutout
        }
        throw NullPointerException(StringDecoder.decrypt(byteArrayOf(), 57))
    }

    @RequiresApi(value = 28)
    fun getCutoutInsets(activity: Activity): Rect {
        val displayCutout = getDisplayCutout(activity) ?: return Rect()
        return Rect(displayCutout.safeInsetLeft, displayCutout.safeInsetTop, displayCutout.safeInsetRight, displayCutout.safeInsetBottom)
    }

    @RequiresApi(value = 26)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getProviderInsets(activity: Activity): Rect {
        val brandHelper = getBrandHelper()
        // Insets are requested only when the provider reports a cutout, so non-matching devices
        // get an all-zero Rect.
        return if (brandHelper.hasCutout(activity)) brandHelper.getStatusBarInsets(activity) else Rect()
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        // Fills rect with the part of the display visible to this window, taking the system's
        // screen decorations into account.
        activity.getWindow().decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }
}
