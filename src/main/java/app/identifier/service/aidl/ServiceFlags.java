/*
 * Two process-wide boolean flags with no logic here; both start false.
 */
package app.identifier.service.aidl;

public class ServiceFlags {
   public static boolean enabled;
   public static boolean checked;
}
