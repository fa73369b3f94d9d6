/*
 * Returns true if either of two named hook-framework classes can be loaded; initialize false skips
 * their static initializers.
 */
package app.device2

object HookChecker {

    private val HOOK_CLASSES = arrayOf("de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS")

    fun isHooked(): Boolean {
        return HOOK_CLASSES.any {
            try {
                Class.forName(it, false, HookChecker::class.java.classLoader)
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }
    }

}
