/*
 * Builds a ManifestSnapshot of the running app's own package by loading a parser class by name and
 * invoking its parse method on the installed archive through reflection. readPackageInfo chooses
 * the constructor and parse signature by API level, then reads several fields of the parsed result
 * and passes each to a helper that copies its entries into the snapshot. The lookup helpers make
 * each method and field accessible before use. A missing package or any exception during parsing
 * yields null instead of a partial snapshot.
 */
package com.vivo.unionsdk.component;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ManifestSnapshot;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PackageInfoReader {

    public static ManifestSnapshot readPackageInfo(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The NameNotFoundException is swallowed, so an unknown package ends here with null.
        if (appInfo == null) {
            return null;
        }

        try {
            ManifestSnapshot snapshot = new ManifestSnapshot();
            Object packageparser = null;
            Method parsePackageMethod = null;
            // LOLLIPOP is API 21: API 19 takes the constructor-with-path branch, while API 21 and
            // later use the no-argument constructor and pass the archive only to the parse call.
            boolean useOldParser = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
            // Old parsers take the archive path in the constructor and a four-argument parse method
            if (useOldParser) {
                packageparser = newInstanceOf(StringDecoder2.decode(new byte[]{}, 124), new Class<?>[] { String.class }, new Object[] { appInfo.sourceDir });
                parsePackageMethod = findDeclaredMethod(packageparser, StringDecoder2.decode(new byte[]{}, 254), File.class, String.class, DisplayMetrics.class, int.class);
            } else {
                packageparser = newInstanceOf(StringDecoder2.decode(new byte[]{}, 124), null, null);
                parsePackageMethod = findDeclaredMethod(packageparser, StringDecoder2.decode(new byte[]{}, 98), File.class, int.class);
            }
            DisplayMetrics metrics = new DisplayMetrics();
            // The metrics are only used on the old path; setToDefaults fills them with default
            // values before they are passed.
            metrics.setToDefaults();
            // Both branches pass 0 as flags; the result is the parser's own package object, whose
            // fields are read reflectively below.
            Object componentPackage = useOldParser ? parsePackageMethod.invoke(packageparser, new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0)
                    : parsePackageMethod.invoke(packageparser, new File(appInfo.sourceDir), 0);

            Field activitiesField = findDeclaredField(componentPackage, StringDecoder.decode(new byte[]{}, 224));
            // The same helper serves two lists whose elements both carry an ActivityInfo; false
            // sends entries to the snapshot's activities, true on the next call to its receivers.
            addActivities(snapshot, activitiesField.get(componentPackage), false);

            Field receiversField = findDeclaredField(componentPackage, StringDecoder2.decode(new byte[]{}, 210));
            addActivities(snapshot, receiversField.get(componentPackage), true);

            Field servicesField = findDeclaredField(componentPackage, StringDecoder.decode(new byte[]{}, 246));
            addServices(snapshot, servicesField.get(componentPackage));

            Field permissionField = findDeclaredField(componentPackage, StringDecoder.decode(new byte[]{}, 238));
            // This field is treated as a list of strings, each turned into a bare ManifestItem.
            addNamedComponents(snapshot, (ArrayList)permissionField.get(componentPackage));

            Field metaDataField = findDeclaredField(componentPackage, StringDecoder.decode(new byte[]{}, 158));
            setMetaData(snapshot, (Bundle)metaDataField.get(componentPackage));

            return snapshot;
        } catch (Exception e) {
            // Missing classes, methods or fields, a failed cast or an exception thrown inside the
            // parse call all end here; the partly built snapshot is discarded.
            LOG.e(StringDecoder2.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 190), e);
        }
        return null;
    }

    private static void addActivities(ManifestSnapshot snapshot, Object activitiesObj,
                                      Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        // A null list means no entries of this kind, so nothing is added.
        ArrayList<?> activities = (ArrayList)activitiesObj;
        if (null == activities) {
            return;
        }
        for (Object activity : activities) {
            // Each element is one of the parser's component objects; name, theme and launch mode
            // come from the ActivityInfo held in its declared field.
            Field infoField = findDeclaredField(activity, StringDecoder.decode(new byte[]{}, 5));
            ActivityInfo info = (ActivityInfo)infoField.get(activity);
            ActivityEntry entry = new ActivityEntry(info.name);
            entry.setTheme(info.theme);
            entry.setLaunchMode(info.launchMode);
            // Looked up with getField, so this public field may also be inherited from a
            // superclass of the element's type.
            Field intentsField = findPublicField(activity, StringDecoder2.decode(new byte[]{}, 210));
            ArrayList<IntentFilter> intentFilters = (ArrayList<IntentFilter>)intentsField.get(activity);
            if (null != intentFilters) {
                for (IntentFilter intentFilter : intentFilters) {
                    entry.addIntentFilter(intentFilter);
                }
            }
            if (isReceiver) {
                snapshot.addReceiver(entry);
            } else {
                snapshot.addActivity(entry);
            }
        }

    }

    private static void addServices(ManifestSnapshot snapshot, Object servicesObj) throws IllegalAccessException,
            NoSuchFieldException {
        ArrayList<?> services = (ArrayList)servicesObj;
        if (null == services) {
            return;
        }
        for (Object service : services) {
            // Services keep only their name; no theme, launch mode or filters are collected.
            Field infoField = findDeclaredField(service, StringDecoder.decode(new byte[]{}, 69));
            ServiceInfo info = (ServiceInfo)infoField.get(service);
            ManifestItem entry = new ManifestItem(info.name);
            snapshot.addService(entry);
        }
    }

    private static void addNamedComponents(ManifestSnapshot snapshot, ArrayList<String> permissions) {
        if (null == permissions) {
            return;
        }
        for (String permission : permissions) {
            ManifestItem entry = new ManifestItem(permission);
            snapshot.addNamedComponent(entry);
        }
    }

    private static void setMetaData(ManifestSnapshot snapshot, Bundle metaData) {
        if (null == metaData) {
            return;
        }
        snapshot.setMetaData(metaData);
    }

    /**
     * A null argsType selects the no-argument constructor; otherwise args must match argsType in
     * count and order, as with {sourceDir} for {String.class}.
     */
    private static Object newInstanceOf(String className, Class<?>[] argsType, Object[] args)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
                NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        Constructor<?> cons = null;
        if (null == argsType) {
            cons = clazz.getDeclaredConstructor();
        } else {
            cons = clazz.getDeclaredConstructor(argsType);
        }
        Object obj = null == args ? cons.newInstance() : cons.newInstance(args);
        return obj;
    }

    /**
     * getDeclaredMethod searches only the runtime class, not its superclasses.
     */
    private static Method findDeclaredMethod(Object obj, String method, Class<?>... argsType) throws NoSuchMethodException {
        Method m = obj.getClass().getDeclaredMethod(method, argsType);
        m.setAccessible(true);
        return m;
    }

    /**
     * getDeclaredField searches only the object's runtime class, so a field declared only in a
     * superclass raises NoSuchFieldException here.
     */
    private static Field findDeclaredField(Object obj, String field) throws NoSuchFieldException {
        Field f = obj.getClass().getDeclaredField(field);
        if (null == f) {
            f = obj.getClass().getField(field);
        }
        f.setAccessible(true);
        return f;
    }

    private static Field findPublicField(Object obj, String field) throws NoSuchFieldException {
        Field f = obj.getClass().getField(field);
        f.setAccessible(true);
        return f;
    }
}
