/*
 * Collects in nine separate lists what is read from the component-declaration asset: activities,
 * services, meta-data items, and string, layout and drawable resource names. Each add method
 * appends to one list with no check for duplicates or nulls. Each getter returns that same live
 * list, so a caller that edits it edits this object. Overloads with one name fill different lists,
 * chosen by the argument's compile-time type.
 */
package com.vivo.unionsdk.component;

import java.util.ArrayList;

/** What the SDK's component-declaration asset asks of the app's manifest (see ReceiverXmlParser, ConfigVerifyTask). */
public class ManifestData {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> excludedActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> activityEntries = new ArrayList<>();
    private final ArrayList<ManifestItem> serviceItems = new ArrayList<>();
    private final ArrayList<ManifestItem> receiverItems = new ArrayList<>();
    private final ArrayList<MetaDataItem> metaDataItems = new ArrayList<>();
    private final ArrayList<String> stringNames = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();
    private final ArrayList<String> drawableNames = new ArrayList<>();

    /** A required activity. */
    public void addComponent(ActivityEntry entry) {
        activities.add(entry);
    }

    /** A required service. */
    public void addComponent(ManifestItem item) {
        serviceItems.add(item);
    }

    public void addComponent(MetaDataItem item) {
        metaDataItems.add(item);
    }

    /** An activity that must not be declared. */
    public void addSecondaryComponent(ActivityEntry entry) {
        excludedActivities.add(entry);
    }

    /** A provider that must not be declared. */
    public void addSecondaryComponent(ManifestItem item) {
        // Goes into receiverItems and is read back through getReceiverItems.
        receiverItems.add(item);
    }

    /** A receiver that must not be declared. */
    public void addActivity(ActivityEntry entry) {
        // Goes into activityEntries, which is kept apart from activities and excludedActivities
        // and is read back through getActivityEntries.
        activityEntries.add(entry);
    }

    public void addName(String name) {
        // Kept in insertion order and read back through getStringNames.
        stringNames.add(name);
    }

    public void addSecondaryName(String name) {
        // Kept in insertion order and read back through getLayoutNames.
        layoutNames.add(name);
    }

    public void addTertiaryName(String name) {
        // Kept in insertion order and read back through getDrawableNames.
        drawableNames.add(name);
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getExcludedActivities() {
        return excludedActivities;
    }

    public ArrayList<ActivityEntry> getActivityEntries() {
        return activityEntries;
    }

    public ArrayList<ManifestItem> getServiceItems() {
        return serviceItems;
    }

    public ArrayList<ManifestItem> getReceiverItems() {
        return receiverItems;
    }

    public ArrayList<MetaDataItem> getMetaDataItems() {
        return metaDataItems;
    }

    public ArrayList<String> getStringNames() {
        return stringNames;
    }

    public ArrayList<String> getLayoutNames() {
        return layoutNames;
    }

    public ArrayList<String> getDrawableNames() {
        return drawableNames;
    }
}
