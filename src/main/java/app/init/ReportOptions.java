/*
 * Holds report settings that are final once built, from a Builder whose chained setters mutate
 * public flags. build passes the builder to the constructor, which copies the debug flag into
 * enabled and the sample flag into reportEnabled. All builder flags default to true except debug.
 */
package app.init;

public final class ReportOptions {
    public final boolean enabled;
    public final boolean reportEnabled;

    public static final class Builder {
        /**
         * This value becomes ReportOptions.enabled, so enabled defaults to false unless
         * setDebug(true) is called.
         */
        public boolean debug = false;

        public boolean logEnabled = true;
        public boolean crashEnabled = true;
        public boolean networkEnabled = true;
        public boolean eventEnabled = true;

        /**
         * No setter changes this flag, so reportEnabled stays true unless the public field is
         * assigned directly.
         */
        public boolean sampleEnabled = true;

        public Builder() {
        }

        public Builder setDebug(boolean isDebug) {
            debug = isDebug;
            return this;
        }

        public Builder disableLogging() {
            logEnabled = false;
            return this;
        }

        public Builder disableEvents() {
            eventEnabled = false;
            return this;
        }

        public ReportOptions build() {
            return new ReportOptions(this);
        }

        /**
         * These static accessors take the builder explicitly, and the constructor reads the flags
         * through them.
         */
        public static boolean isDebug(final Builder builder) {
            return builder.debug;
        }

        public static boolean isLogEnabled(final Builder builder) {
            return builder.logEnabled;
        }

        public static boolean isCrashEnabled(final Builder builder) {
            return builder.crashEnabled;
        }

        public static boolean isNetworkEnabled(final Builder builder) {
            return builder.networkEnabled;
        }

        public static boolean isEventEnabled(final Builder builder) {
            return builder.eventEnabled;
        }

        public static boolean isSampleEnabled(final Builder builder) {
            return builder.sampleEnabled;
        }
    }

    public ReportOptions(final Builder builder) {
        // Only the debug and sample flags are stored on the built instance.
        this.enabled = Builder.isDebug(builder);
        Builder.isLogEnabled(builder);
        Builder.isCrashEnabled(builder);
        Builder.isNetworkEnabled(builder);
        Builder.isEventEnabled(builder);
        this.reportEnabled = Builder.isSampleEnabled(builder);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReportEnabled() { return reportEnabled; }
}
