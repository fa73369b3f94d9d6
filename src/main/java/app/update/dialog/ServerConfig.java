package app.update.dialog;

/**
 * Where the update comes from: the package's URL (host, also the key of the downloaded file), how it
 * is installed (maxSize: 0 own download, 1 the store by package name, 2 the store by URL) and whether
 * the downloaded package is ready to install (active).
 */
public class ServerConfig {
    public final String host;
    public final int maxSize;
    public boolean active;

    public ServerConfig(String host, int maxSize) {
        this.host = host;
        this.maxSize = maxSize;
    }

    public String getHost() {
        return host;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isActive() {
        return active;
    }

    public void setEnabled(boolean enabled) {
        this.active = enabled;
    }
}
