/*
 * Collects the app's manifest components into four maps keyed by component name, plus the
 * meta-data bundle. Each add replaces any earlier entry with the same name. The getters return the
 * live maps, so changes a caller makes show in the snapshot.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.component.ActivityEntry;
import com.vivo.unionsdk.component.ManifestItem;

import java.util.HashMap;
import java.util.Map;

/** The app's own manifest as PackageInfoReader read it, by component name. */
public class ManifestSnapshot {
    private final Map<String, ActivityEntry> activityMap = new HashMap<>();
    private final Map<String, ActivityEntry> receiverMap = new HashMap<>();
    private final Map<String, ManifestItem> serviceMap = new HashMap<>();
    private final Map<String, ManifestItem> namedComponentMap = new HashMap<>();
    /**
     * Stays null until setMetaData is called.
     */
    private Bundle metaData;

    public void addActivity(ActivityEntry entry) {
        // Activities and receivers share the ActivityEntry type but go to separate maps, read back
        // through getActivityMap and getActivityEntryMap.
        activityMap.put(entry.getName(), entry);
    }

    public void addReceiver(ActivityEntry entry) {
        receiverMap.put(entry.getName(), entry);
    }

    public void addService(ManifestItem item) {
        serviceMap.put(item.getName(), item);
    }

    public void addNamedComponent(ManifestItem item) {
        // Items added here are read back through getReceiverMap.
        namedComponentMap.put(item.getName(), item);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public Map<String, ActivityEntry> getActivityMap() {
        return activityMap;
    }

    /** The declared receivers. */
    public Map<String, ActivityEntry> getActivityEntryMap() {
        return receiverMap;
    }

    public Map<String, ManifestItem> getServiceMap() {
        return serviceMap;
    }

    /** The declared permissions and other named components. */
    public Map<String, ManifestItem> getReceiverMap() {
        return namedComponentMap;
    }
}
