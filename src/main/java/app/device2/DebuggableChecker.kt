/*
 * Decides whether the app counts as debuggable by running a decoded shell command and, only when
 * it returns output, comparing that output with a decoded value before falling back to the
 * manifest debuggable flag. isDebuggable simply delegates to checkDebugFlag.
 */
package app.device2

import android.content.Context
import android.content.pm.ApplicationInfo
import app.text.decode.StringDecoder

object DebuggableChecker {

    fun checkDebugFlag(context: Context) : Boolean {
        // A failed command yields null here, so the method returns false without reading the flag.
        val runShellCommand = runShellCommand(StringDecoder.decode(byteArrayOf(), 140))
        var result = false
        // The manifest flag is only consulted when the shell query produced output.
        if(runShellCommand != null) {
            // An exact match returns true straight away, skipping the flag check and the log line.
            val matches = runShellCommand == StringDecoder.decode(byteArrayOf(), 203)
            if(matches) { return true }

            // For example, when the flags include FLAG_DEBUGGABLE (value 2), flags and 2 is
            // non-zero, so the result is true.
            result = (context.applicationInfo.flags.and(ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            SecurityLog.log(StringDecoder.decode(byteArrayOf(), 227) + result)
        }
        return result;
    }

    /**
     * Any exception from ShellRunner is printed and turned into null.
     */
    fun runShellCommand(command: String) : String? {
        try {
            val cmd = ArrayList<String>()
            cmd.add(command)
            val process = ShellRunner.execAndRead(cmd.toTypedArray())
            return process
        } catch (e : Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun isDebuggable(context: Context) : Boolean {
        return checkDebugFlag(context);
    }

}
