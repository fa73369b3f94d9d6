/*
 * Reports an emulator when the build fingerprint, hardware name or product name matches one of
 * four fixed markers.
 */
package app.device2

import android.os.Build

object EmulatorChecker {

    object BuildProbe {
        fun isEmulator(): Boolean {
            return Build.FINGERPRINT.startsWith("generic")
                    || Build.HARDWARE.contains("goldfish")
                    || Build.HARDWARE.contains("ranchu")
                    || Build.PRODUCT.contains("sdk")
        }
    }

}
