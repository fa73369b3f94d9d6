/*
 * Holds a configuration of priority, name, enabled flag, mode and path, assembled through the
 * nested ConfigBuilder. Chained with-calls fill the builder's public fields, then build() hands
 * the builder to the constructor, which copies every field through the builder's static getters.
 * The builder has no with-call for path, so path stays null unless the builder's public field is
 * assigned or setPath runs after building. setMode can likewise change a built object.
 */
package app.model;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class Config2 {
    public int priority = -1;
    public String name;
    public String path;
    public boolean enabled = false;
    public String mode;

    /**
     * The -1 and false initializers above are always overwritten here; the builder's own defaults
     * of -1 and false fill in when a with-call is skipped.
     */
    public Config2(ConfigBuilder builder) {
        priority = ConfigBuilder.getPriority(builder);
        name = ConfigBuilder.getName(builder);
        enabled = ConfigBuilder.isEnabled(builder);
        mode = ConfigBuilder.getMode(builder);
        path = ConfigBuilder.getPath(builder);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMode() {
        return mode;
    }

    public static class ConfigBuilder {
        public int priority = -1;
        public String name;
        public String path;
        public boolean enabled = false;
        public String mode;

        public ConfigBuilder withName(String val) {
            this.name = val;
            return this;
        }

        public ConfigBuilder withMode(String val) {
            this.mode = val;
            return this;
        }

        public ConfigBuilder withEnabled(boolean flag) {
            this.enabled = flag;
            return this;
        }

        public ConfigBuilder withPriority(int value) {
            this.priority = value;
            return this;
        }

        /**
         * Each call makes a new Config2 from the builder's current values, so later builder
         * changes leave earlier results alone.
         */
        public Config2 build() {
            return new Config2(this);
        }

        public static String getPath(ConfigBuilder configBuilder) {
            return configBuilder.path;
        }

        public static String getName(ConfigBuilder configBuilder) {
            return configBuilder.name;
        }

        public static boolean isEnabled(ConfigBuilder configBuilder) {
            return configBuilder.enabled;
        }

        public static int getPriority(ConfigBuilder configBuilder) {
            return configBuilder.priority;
        }

        public static String getMode(ConfigBuilder configBuilder) {
            return configBuilder.mode;
        }
    }

    @Override
    public String toString() {
        // A null name, mode or path appears as the text null between the decoded labels.
        return StringDecoder.decode(new byte[]{}, 249) + priority
                + StringDecoder2.decode(new byte[]{}, 244) + name + "'"
                + StringDecoder2.decode(new byte[]{}, 140) + enabled
                + StringDecoder.decode(new byte[]{}, 197) + mode + "'"
                + StringDecoder2.decode(new byte[]{}, 105) + path + "'}";
    }
}
