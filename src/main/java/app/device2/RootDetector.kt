/*
 * Groups device-integrity checks, each delegating to a probe object (PropertyProbe,
 * EmulatorChecker.BuildProbe, FileProbe, HookChecker) or to DebuggableChecker. The checks keep no
 * state of their own, so callers can invoke them in any order. Four of them log both positive and
 * negative outcomes to SecurityLog. hasSuspiciousDeviceAdmin and hasDangerousBuildTags log only
 * when they return true, and isAppDebuggable does no logging in this object.
 */
package app.device2

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import app.text.decode.StringDecoder
import app.text.decode.StringDecoder2

object RootDetector {

    /**
     * The result comes solely from PropertyProbe.check() and is returned unchanged after logging.
     */
    fun isRooted() : Boolean {
        val faked = PropertyProbe.check()
        SecurityLog.log(
            if (faked)
            StringDecoder2.decode(byteArrayOf(), 188)
            else
            StringDecoder.decode(byteArrayOf(), 144))
        return faked
    }

    fun isAppDebuggable(context : Context) : Boolean {
        return DebuggableChecker.isDebuggable(context = context)
    }

    fun hasSuspiciousDeviceAdmin(context : Context) : Boolean {
        // The as? cast and the safe calls mean that a missing service or a null admin list returns
        // false instead of throwing.
        val devicePolicyManager = context.getSystemService(StringDecoder2.decode(byteArrayOf(), 101)) as? DevicePolicyManager
        val activeAdmins: List<ComponentName>? = devicePolicyManager?.activeAdmins
        // The return inside forEach exits hasSuspiciousDeviceAdmin itself at the first admin whose
        // package name contains the decoded substring.
        activeAdmins?.forEach { admin ->
            val packageName = admin.packageName
            if(packageName.contains(StringDecoder2.decode(byteArrayOf(), 98))) {
                SecurityLog.log(StringDecoder.decode(byteArrayOf(), 18))
                return true
            }
        }
        return false
    }

    fun hasDangerousBuildTags(context: Context): Boolean {
        val buildTags = PropertyProbe.queryProviderValue(context, StringDecoder2.decode(byteArrayOf(), 65))
        // The build tags must equal the decoded value exactly; any other value, including null,
        // returns false before the second provider query runs.
        if(buildTags != StringDecoder.decode(byteArrayOf(), 35)) {
            return false
        }
        val securityTag = PropertyProbe.queryProviderValue(context, StringDecoder2.decode(byteArrayOf(), 55))
        // A match on any one of the three decoded substrings is enough, and a null tag fails all
        // three checks.
        if(securityTag?.contains(StringDecoder.decode(byteArrayOf(), 72)) == true
            || securityTag?.contains(StringDecoder2.decode(byteArrayOf(), 223)) == true
            || securityTag?.contains(StringDecoder.decode(byteArrayOf(), 63)) == true) {
            SecurityLog.log(StringDecoder2.decode(byteArrayOf(), 75))
            return true
        }
        return false
    }

    fun isEmulator() : Boolean {
        val r = EmulatorChecker.BuildProbe.isEmulator()
        SecurityLog.log(
            if (r)
            StringDecoder.decode(byteArrayOf(), 225)
            else
            StringDecoder2.decode(byteArrayOf(), 68))
        return r
    }

    fun checkSuBinary(): Boolean {
        val exists = FileProbe.runAllChecks()
        SecurityLog.log(
            if (exists)
            StringDecoder.decode(byteArrayOf(), 240)
            else
            StringDecoder.decode(byteArrayOf(), 4))
        return exists
    }

    fun hasHookFramework() : Boolean {
        val r = HookChecker.isHooked()
        SecurityLog.log(
                if (r)
                StringDecoder2.decode(byteArrayOf(), 142)
                else
                StringDecoder2.decode(byteArrayOf(), 156))
        return r
    }

}
