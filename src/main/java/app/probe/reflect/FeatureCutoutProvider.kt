/*
 * Reports a cutout when the package manager lists a system feature whose name comes from
 * StringDecoder2.
 */
package app.probe.reflect

import android.content.Context
import app.text.decode.StringDecoder2

class FeatureCutoutProvider : CutoutProvider() {
    override fun hasCutout(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringDecoder2.decode(byteArrayOf(), 96))
    }
}
