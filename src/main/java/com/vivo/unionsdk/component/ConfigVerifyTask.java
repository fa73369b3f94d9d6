/*
 * Checks the installed app's declared components, meta-data, resources and an optional JSON asset
 * against an expected specification bundled as an asset, and fails loudly when they disagree.
 * doTask reads that asset, turns it into ManifestData through ReceiverXmlParser, and reads the
 * installed package into a ManifestSnapshot through PackageInfoReader. It then runs each check
 * method in a fixed sequence. Every check appends a message to the shared errors list instead of
 * stopping. reportErrors runs from the finally block, logs the collected list and throws
 * IllegalArgumentException when the list is not empty.
 */
package com.vivo.unionsdk.component;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ManifestSnapshot;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigVerifyTask extends SafetyTask
{
    /**
     * Shared accumulator written by every check method and read only by reportErrors. Entries are
     * never removed, so a second doTask run on the same instance still carries the first run's
     * entries.
     */
    private ArrayList<String> errors;
    private Context context;
    
    public ConfigVerifyTask(final Context context) {
        this.errors = new ArrayList<String>();
        // Stores the application context rather than the passed one, so the task holds no
        // reference to a shorter-lived component such as an Activity.
        this.context = context.getApplicationContext(); 
    }
    
    /**
     * Builds one string from all collected entries, each followed by the same separator, and logs
     * it at info level even when nothing failed. It throws only when at least one entry exists, so
     * a clean run ends silently apart from the log line.
     */
    private void reportErrors() {
        final StringBuilder sb = new StringBuilder();
        final Iterator<String> iterator = this.errors.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next() + StringDecoder.decode(new byte[0], 47));
        }
        // An empty builder means no entries, so a fixed placeholder text is logged in place of an
        // empty list.
        if (TextUtils.isEmpty((CharSequence)sb.toString())) {
            sb.append(StringDecoder2.decode(new byte[0], 17));
        }
        final String s = StringDecoder2.decode(new byte[0], 183) + sb.toString() + StringDecoder2.decode(new byte[0], 233);
        LOG.i(StringDecoder.decode(new byte[0], 160), s);
        if (!this.errors.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[0], 69) + sb.toString() + StringDecoder2.decode(new byte[0], 23));
        }
    }
    
    /**
     * Each expected meta-data item must be present in the installed bundle. An item whose expected
     * value is empty only needs to be present; otherwise its installed value must equal the
     * expected one exactly.
     */
    private void checkMetaData(final ManifestData manifestData, final ManifestSnapshot manifestSnapshot) {
        final ArrayList<MetaDataItem> metaDataItems = manifestData.getMetaDataItems();
        final Bundle metaData = manifestSnapshot.getMetaData();
        if (metaDataItems.isEmpty()) {
            return;
        }
        // With no meta-data bundle at all, every expected item produces its own entry, one per
        // name.
        if (metaData == null) {
            for (final MetaDataItem metaDataItem : metaDataItems) {
                this.errors.add(StringDecoder.decode(new byte[0], 49) + metaDataItem.getName());
            }
        }
        else {
            for (final MetaDataItem metaDataItem2 : metaDataItems) {
                final String name = metaDataItem2.getName();
                final String value = metaDataItem2.getValue();
                // Bundle.getString yields null for a value stored under another type, such as an
                // integer, so such an item counts as empty here.
                final String string = metaData.getString(name);
                if (TextUtils.isEmpty((CharSequence)string)) {
                    this.errors.add(StringDecoder.decode(new byte[0], 246) + name);
                }
                else {
                    if (TextUtils.isEmpty((CharSequence)value) || value.equals(string)) {
                        continue;
                    }
                    this.errors.add(StringDecoder2.decode(new byte[0], 8) + name);
                }
            }
        }
    }
    
    /**
     * Adds an entry for each expected service name that has no match in the snapshot's service
     * map.
     */
    private void checkServices(final ManifestData manifestData, final ManifestSnapshot manifestSnapshot) {
        final Map<String, ManifestItem> serviceMap = manifestSnapshot.getServiceMap();
        for (final ManifestItem manifestItem : manifestData.getServiceItems()) {
            final String name = manifestItem.getName();
            if (serviceMap.get(name) == null) {
                this.errors.add(StringDecoder.decode(new byte[0], 190) + name);
            }
        }
    }
    
    /**
     * Runs the reverse of checkServices: an entry is added when a listed name is found in the
     * snapshot's activity-entry map.
     */
    private void checkActivityEntries(final ManifestData manifestData, final ManifestSnapshot manifestSnapshot) {
        final Map<String, ActivityEntry> activityEntryMap = manifestSnapshot.getActivityEntryMap();
        for (final ActivityEntry activityEntry : manifestData.getActivityEntries()) {
            final String name = activityEntry.getName();
            if (activityEntryMap.get(name) != null) {
                this.errors.add(StringDecoder.decode(new byte[0], 194) + name);
            }
        }
    }
    
    /**
     * As in checkActivityEntries, a receiver name found in the snapshot's receiver map produces an
     * entry.
     */
    private void checkReceivers(final ManifestData manifestData, final ManifestSnapshot manifestSnapshot) {
        final Map<String, ManifestItem> receiverMap = manifestSnapshot.getReceiverMap();
        for (final ManifestItem manifestItem : manifestData.getReceiverItems()) {
            final String name = manifestItem.getName();
            if (receiverMap.get(name) != null) {
                this.errors.add(StringDecoder.decode(new byte[0], 45) + name);
            }
        }
    }
    
    @Override
    public void doTask() {
        InputStream inputStream = null;
        try {
            try {
                // If opening the specification asset fails, inputStream stays null and the next
                // check records the failure.
                inputStream = this.context.getAssets().open(StringDecoder.decode(new byte[0], 93));
            }
            catch (IOException ex) {
                LOG.e(StringDecoder.decode(new byte[0], 176), StringDecoder2.decode(new byte[0], 1), (Throwable)ex);
            }
            if (inputStream == null) {
                this.errors.add(StringDecoder2.decode(new byte[0], 106));
                // Early returns still pass through the finally block, so the entry just added
                // makes reportErrors throw.
                return;
            }
            byte[] array = null;
            try {
                array = readStream(inputStream);
            }
            catch (IOException ex2) {
                LOG.e(StringDecoder2.decode(new byte[0], 24), StringDecoder2.decode(new byte[0], 208), (Throwable)ex2);
            }
            // An unreadable asset is only logged here and adds no entry, so on this path
            // reportErrors logs the placeholder and does not throw.
            if (array == null) {
                LOG.e(StringDecoder2.decode(new byte[0], 140), StringDecoder2.decode(new byte[0], 77));
                return;
            }
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
            final ManifestData data = ReceiverXmlParser.parse(this.context, byteArrayInputStream);
            if (data == null) {
                this.errors.add(StringDecoder.decode(new byte[0], 107));
                return;
            }
            final ManifestSnapshot package$Info = PackageInfoReader.readPackageInfo(this.context);
            if (package$Info == null) {
                this.errors.add(StringDecoder.decode(new byte[0], 58));
                return;
            }
            // The checks run in this order on the same parsed data and snapshot. None of them
            // throws for a mismatch; each only appends to errors, so one run reports every problem
            // at once.
            this.checkActivities(data, package$Info);
            this.checkReceivers(data, package$Info);
            this.checkActivityEntries(data, package$Info);
            this.checkServices(data, package$Info);
            this.checkMetaData(data, package$Info);
            this.checkOutwardConfig();
            this.checkResources(data);
        }
        finally {
            // The stream is closed before reporting because reportErrors may throw. An exception
            // thrown from this finally block replaces any exception from the try block.
            FileUtils.closeQuietly(inputStream);
            this.reportErrors();
        }
    }
    
    /**
     * Each listed activity must be declared with the same launch mode and matching intent filters.
     * Each excluded activity must not appear in the snapshot's activity map.
     */
    private void checkActivities(final ManifestData manifestData, final ManifestSnapshot manifestSnapshot) {
        final ArrayList<ActivityEntry> activities = manifestData.getActivities();
        final ArrayList<ActivityEntry> excludedActivities = manifestData.getExcludedActivities();
        final Map<String, ActivityEntry> activityMap = manifestSnapshot.getActivityMap();
        for (final ActivityEntry activityEntry : activities) {
            final String name = activityEntry.getName();
            final ActivityEntry declared = activityMap.get(name);
            if (declared == null) {
                this.errors.add(StringDecoder.decode(new byte[0], 96) + name);
                continue;
            }
            // A launch-mode mismatch skips the filter comparison, so a listed activity gets at
            // most one entry from this loop.
            if (activityEntry.getLaunchMode() != declared.getLaunchMode()) {
                this.errors.add(StringDecoder2.decode(new byte[0], 132) + name);
                continue;
            }
            this.compareIntentFilters(activityEntry.getIntentFilters(), declared.getIntentFilters(), name);
        }
        for (final ActivityEntry activityEntry2 : excludedActivities) {
            final String name = activityEntry2.getName();
            if (activityMap.get(name) != null) {
                this.errors.add(StringDecoder.decode(new byte[0], 53) + name);
            }
        }
    }
    
    // Requires the "outward" asset config to carry a usable nested value.
    private void checkOutwardConfig() {
        // Does nothing unless MiitHelper.isOutward reports true.
        if (!MiitHelper.isOutward()) {
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = this.context.getAssets().open(StringDecoder.decode(new byte[0], 130));
            if (inputStream == null) {
                this.errors.add(StringDecoder.decode(new byte[0], 241));
                return;
            }
            // Lines are joined without their line breaks, which JSON parsing tolerates between
            // tokens.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // The asset holds three nested levels, and each level's value is itself a JSON string
            // that is parsed again. Only a non-empty innermost value that differs from one
            // specific decoded text returns early. Every other outcome falls through to the single
            // entry below.
            final String config = JsonParser.getString(new JSONObject(sb.toString()), StringDecoder.decode(new byte[0], 134));
            if (!TextUtils.isEmpty((CharSequence)config)) {
                final String section = JsonParser.getString(new JSONObject(config), StringDecoder2.decode(new byte[0], 163));
                if (!TextUtils.isEmpty((CharSequence)section)) {
                    final String value = JsonParser.getString(new JSONObject(section), StringDecoder2.decode(new byte[0], 97));
                    if (!TextUtils.isEmpty((CharSequence)value) && !value.equals(StringDecoder2.decode(new byte[0], 148))) {
                        return;
                    }
                }
            }
            this.errors.add(StringDecoder2.decode(new byte[0], 24));
        }
        catch (IOException ex) {
            LOG.e(StringDecoder.decode(new byte[0], 117), StringDecoder.decode(new byte[0], 85), (Throwable)ex);
            if (inputStream == null) {
                this.errors.add(StringDecoder.decode(new byte[0], 172));
            }
        }
        catch (JSONException ex2) {
            LOG.e(StringDecoder.decode(new byte[0], 243), StringDecoder.decode(new byte[0], 124), (Throwable)ex2);
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ignored) {
                    // nothing to do on close failure
                }
            }
        }
    }
    
    /**
     * Two filter lists match when every filter on each side has an equivalent on the other. For
     * example, with expected [A, B] and actual [A2, C], where only A and A2 are equivalent,
     * unmatchedExpected ends as [B] and unmatchedActual as [C], so one entry is added for the
     * activity.
     */
    private void compareIntentFilters(final ArrayList<IntentFilter> expected, final ArrayList<IntentFilter> actual, final String name) {
        final ArrayList<IntentFilter> unmatchedActual = new ArrayList<IntentFilter>();
        final ArrayList<IntentFilter> unmatchedExpected = new ArrayList<IntentFilter>();
        final int expectedCount = expected.size();
        final int actualCount = actual.size();
        // When one side is empty, the whole other side is unmatched. When both are empty, nothing
        // is added.
        if (expectedCount == 0) {
            unmatchedActual.addAll(actual);
        }
        else if (actualCount == 0) {
            unmatchedExpected.addAll(expected);
        }
        else {
            unmatchedExpected.addAll(expected);
            unmatchedActual.addAll(actual);
            for (int i = 0; i < expectedCount; i++) {
                final IntentFilter filter = expected.get(i);
                boolean matched = false;
                // The inner loop does not stop at the first match, so one expected filter can
                // clear several equivalent actual filters.
                for (int j = 0; j < actualCount; j++) {
                    final IntentFilter other = actual.get(j);
                    if (this.isSameFilter(filter, other)) {
                        matched = true;
                        // IntentFilter does not override equals, so remove takes out this exact
                        // instance.
                        unmatchedActual.remove(other);
                    }
                }
                if (matched) {
                    unmatchedExpected.remove(filter);
                }
            }
        }
        if (unmatchedActual.size() > 0 || unmatchedExpected.size() > 0) {
            this.errors.add(StringDecoder2.decode(new byte[0], 217) + name);
        }
    }
    
    /**
     * Compares actions, categories, schemes, authority hosts and paths. MIME types, ports and path
     * pattern types are not compared.
     */
    private boolean isSameFilter(final IntentFilter filter, final IntentFilter other) {
        for (int part = 0; part <= 4; part++) {
            if (!this.isSamePart(filter, other, part)) {
                return false;
            }
        }
        return true;
    }
    
    // part: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
    private boolean isSamePart(final IntentFilter filter, final IntentFilter other, final int part) {
        int count;
        int otherCount;
        if (part == 0) {
            count = filter.countActions();
            otherCount = other.countActions();
        }
        else if (part == 1) {
            count = filter.countCategories();
            otherCount = other.countCategories();
        }
        else if (part == 2) {
            count = filter.countDataSchemes();
            otherCount = other.countDataSchemes();
        }
        else if (part == 3) {
            count = filter.countDataAuthorities();
            otherCount = other.countDataAuthorities();
        }
        else if (part == 4) {
            count = filter.countDataPaths();
            otherCount = other.countDataPaths();
        }
        else {
            count = 0;
            otherCount = 0;
        }
        if (count != otherCount) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            boolean found = false;
            for (int j = 0; j < otherCount; j++) {
                String value = null;
                String otherValue;
                if (part == 0) {
                    value = filter.getAction(i);
                    otherValue = other.getAction(j);
                }
                else if (part == 1) {
                    value = filter.getCategory(i);
                    otherValue = other.getCategory(j);
                }
                else if (part == 2) {
                    value = filter.getDataScheme(i);
                    otherValue = other.getDataScheme(j);
                }
                else if (part == 3) {
                    value = filter.getDataAuthority(i).getHost();
                    otherValue = other.getDataAuthority(j).getHost();
                }
                else if (part == 4) {
                    value = filter.getDataPath(i).getPath();
                    otherValue = other.getDataPath(j).getPath();
                }
                else {
                    otherValue = null;
                }
                if (value.equals(otherValue)) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1. It does not close
     * the stream; doTask closes it.
     */
    private static byte[] readStream(final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] array = new byte[4096];
        while (true) {
            final int read = inputStream.read(array);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(array, 0, read);
        }
        return byteArrayOutputStream.toByteArray();
    }
    
    /**
     * Each name listed for strings, layouts and drawables is looked up in the app's own package by
     * resource type.
     */
    private void checkResources(final ManifestData manifestData) {
        final ArrayList<String> stringNames = manifestData.getStringNames();
        final ArrayList<String> layoutNames = manifestData.getLayoutNames();
        final ArrayList<String> drawableNames = manifestData.getDrawableNames();
        for (final String s : stringNames) {
            final Resources resources = this.context.getResources();
            final String packageName = this.context.getPackageName();
            // getIdentifier returns 0 when no resource exists, so a positive id means the resource
            // is present, and that adds an entry.
            if (resources.getIdentifier(s, StringDecoder2.decode(new byte[0], 61), packageName) > 0) {
                this.errors.add(StringDecoder2.decode(new byte[0], 215) + s);
            }
        }
        for (final String s2 : layoutNames) {
            final Resources resources2 = this.context.getResources();
            final String packageName2 = this.context.getPackageName();
            if (resources2.getIdentifier(s2, StringDecoder2.decode(new byte[0], 66), packageName2) > 0) {
                this.errors.add(StringDecoder2.decode(new byte[0], 127) + s2);
            }
        }
        for (final String s3 : drawableNames) {
            final Resources resources3 = this.context.getResources();
            final String packageName3 = this.context.getPackageName();
            // The type text for drawables is decoded through StringDecoder, while the string and
            // layout lookups use StringDecoder2.
            if (resources3.getIdentifier(s3, StringDecoder.decode(new byte[0], 61), packageName3) > 0) {
                this.errors.add(StringDecoder.decode(new byte[0], 159) + s3);
            }
        }
    }
}
