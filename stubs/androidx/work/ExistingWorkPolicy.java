// Stand-in for androidx.work.ExistingWorkPolicy (WorkManager is not served here).
package androidx.work;

public enum ExistingWorkPolicy {
    KEEP
}
