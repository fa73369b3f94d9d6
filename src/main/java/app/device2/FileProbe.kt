/*
 * Returns true when any of four fixed su binary paths exists.
 */
package app.device2

import java.io.File

object FileProbe {

    private val SU_PATHS = arrayOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su")

    fun runAllChecks(): Boolean {
        return SU_PATHS.any { File(it).exists() }
    }

}
