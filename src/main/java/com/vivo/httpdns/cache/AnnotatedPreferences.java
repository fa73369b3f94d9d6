/*
 * Maps the fields of a subclass that carry PrefKey onto entries in one private SharedPreferences
 * file, named from a PrefFileName annotation found on the subclass chain and optionally joined
 * with the constructor's fileName. readAll builds the key-to-field map once by reflection, then
 * loads each stored value into its field, decrypting String fields of the encrypt group. apply and
 * commit run the other way: they read the fields, encrypt where needed and write them through one
 * editor. Building, loading and writing all run under mLock. apply and commit write nothing until
 * readAll has built the map, so readAll must run first.
 */
package com.vivo.httpdns.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.AesCipher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 保存cache在sp中的一些属性
 *  对持有PrefKey注解的字段进行初始化，初始化的时候也会读取sp中的属性
 */
public abstract class AnnotatedPreferences {
    private static final String TAG = null;
    //具体的分组
    public static final int GROUP_ENCRYPT = 1;

    /**
     * 优先使用的
     */
    private static final int GROUP_PRIORITY = 0;
    /**
     * Passed to apply or commit to write every entry whatever its group, since update skips the
     * group filter only for this value.
     */
    private static final int GROUP_ALL = -1;

    /**
     * Type codes chosen by getClassType from a field's declared type; read and write switch on
     * them to pick the SharedPreferences getter and setter.
     */
    private static final int TYPE_Un_know = 0x0;
    private static final int TYPE_String = 0x1;
    private static final int TYPE_boolean = 0x2;
    private static final int TYPE_short = 0x3;
    private static final int TYPE_int = 0x4;
    private static final int TYPE_long = 0x5;
    private static final int TYPE_float = 0x6;
    private static final int TYPE_StringSet = 0x7;

    //持久化信息的SharedPreferences持有类
    private SharedPreferences mPreference;
    public Context mContext;
    //持有PrefKey注解的field信息
    private Map<String, FieldEntry> mKeyValues;
    /**
     * Resolved once in the constructor and shown by toString; never changed afterwards.
     */
    private String mFileName;
    private final Object mLock = new Object();
    /**
     * Set after the first full load, so later readAll calls return without touching the file, even
     * when needDefaultValue is true.
     */
    private boolean mFetchDefaultValue;


    /**
     * One annotated field: its group, the reflected Field, its type code, and the default used
     * when the key is absent from the file.
     */
    public static class FieldEntry {
        //分组
        private final int group;
        //该注解所在的类的字段
        private final Field field;
        //类型
        private final int type;
        //默认值
        private Object defaultValue;

        /**
         * Only initKeyParams creates entries, always with a null default.
         */
        private FieldEntry(int group, Field field, int type, Object defaultValue) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        /**
         * Returns the value it stored, so a call can be used inline.
         */
        public static Object setDefaultValue(FieldEntry fieldEntry, Object object) {
            fieldEntry.defaultValue = object;
            return object;
        }

        public static Object getDefaultValue(FieldEntry fieldEntry) {
            return fieldEntry.defaultValue;
        }

        public static Field getField(FieldEntry fieldEntry) {
            return fieldEntry.field;
        }

        public static int getType(FieldEntry fieldEntry) {
            return fieldEntry.type;
        }

        public static int getGroup(FieldEntry fieldEntry) {
            return fieldEntry.group;
        }
    }

    /**
     * Leaves the file name and preferences unset; only the two-argument constructor opens a file.
     */
    public AnnotatedPreferences() {
    }

    public AnnotatedPreferences(Context context, String fileName) {
        mContext = context;
        mFetchDefaultValue = false;
        //从自身获得FileENtry的文件信息
        String entryName = getEntryName();

        if (!TextUtils.isEmpty(fileName)) {
            if (!TextUtils.isEmpty(entryName)) {
                // With an annotation name "cache" and fileName "pkg", the result is "cache", a
                // fixed separator, then "pkg"; with only one of them non-empty, that one is used
                // alone.
                mFileName = entryName + StringDecoder2.decode(new byte[]{}, 7) + fileName;
            } else {
                mFileName = fileName;
            }
        } else {
            mFileName = entryName;
        }

        // Both names empty gives an error here rather than opening a preferences file with an
        // empty name.
        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(StringDecoder.decode(new byte[]{}, 176));
        }
        mPreference = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    /**
     * Defaults stay null here, so absent keys load as false, 0, 0L, 0f or null for String and Set
     * fields, overwriting any field initializer.
     */
    public AnnotatedPreferences readAll() {
        return readAll(false);
    }

    /**
     * With needDefaultValue, each field's current value becomes its default before reading. For
     * example, an int field initialised to 30 whose key is absent reads back 30 and keeps it;
     * without the flag it reads 0 and is overwritten.
     */
    public AnnotatedPreferences readAll(boolean needDefaultValue) {
        synchronized (mLock) {
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            if (!mFetchDefaultValue) {
                for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                    String key = entry.getKey();
                    FieldEntry fieldEntry = entry.getValue();
                    if (needDefaultValue) {
                        FieldEntry.setDefaultValue(fieldEntry, get(FieldEntry.getField(fieldEntry)));
                    }
                    //从sp中取值
                    Object value = read(key, FieldEntry.getType(fieldEntry), FieldEntry.getDefaultValue(fieldEntry));
                    // When a String key is absent, getString hands back the same default object,
                    // and this reference check then skips decrypting it; values from other groups
                    // or types are set as read.
                    if (value != null && value != FieldEntry.getDefaultValue(fieldEntry)
                            && FieldEntry.getGroup(fieldEntry) == GROUP_ENCRYPT && FieldEntry.getType(fieldEntry) == TYPE_String) {
                        // On a decryption failure the field keeps its current value; the error is
                        // logged only when verbose logging is on.
                        try {
                            //去取值的时候要解密
                            String text = AesCipher.decrypt((String) value, StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 23));
                            set(FieldEntry.getField(fieldEntry), text);
                        } catch (Exception e) {
                            if (HttpDnsLog.verboseSelfLog) {
                                HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 61) + FieldEntry.getField(fieldEntry).getName(), e);
                            }
                        }
                    } else {
                        set(FieldEntry.getField(fieldEntry), value);
                    }
                }
                // Set only after every entry has been visited, so a reflection or type error
                // thrown earlier leaves the next call to retry.
                mFetchDefaultValue = true;
            }
        }
        return this;
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    /**
     * group is a PrefKey group value such as GROUP_ENCRYPT, which writes only those fields; apply
     * returns without writing if readAll never built the map.
     */
    public void apply(int group) {
        synchronized (mLock) {
            //获取sp的editro
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    /**
     * Writes synchronously and returns the editor's result; false when readAll has not yet built
     * the map.
     */
    public boolean commit(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                return editor.commit();
            }
        }
        return false;
    }

    /**
     * Lists each field with its key and appends the file name; toSimpleString drops the keys and
     * file name.
     */
    public String toString() {
        return toStringInner(false);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    /**
     * 从自身获得FileENtry的文件信息
     */
    private String getEntryName() {
        // Starts at the runtime class and walks up, so the most derived PrefFileName wins; the
        // walk stops before AnnotatedPreferences and returns an empty string when none is found.
        Class<?> cls = getClass();
        do {
            //判断类中是否持有PrefFileName注解
            if (cls.isAnnotationPresent(PrefFileName.class)) {
                //获得对应的注解类
                PrefFileName fileName = cls.getAnnotation(PrefFileName.class);
                if (fileName != null) {
                    //获得PrefFileName注解的value
                    return fileName.value();
                }
            }
            cls = cls.getSuperclass();
        } while (cls != null && cls != AnnotatedPreferences.class);

        return "";
    }

    /**
     * Only these exact declared types are accepted: a boxed Integer or a field declared as HashSet
     * is rejected, and the exception propagates out of readAll.
     */
    private int getClassType(Class<?> cls) {
        int type;
        if (cls == String.class) {
            type = TYPE_String;
        } else if (cls == boolean.class) {
            type = TYPE_boolean;
        } else if (cls == short.class) {
            type = TYPE_short;
        } else if (cls == int.class) {
            type = TYPE_int;
        } else if (cls == long.class) {
            type = TYPE_long;
        } else if (cls == float.class) {
            type = TYPE_float;
        } else if (cls == java.util.Set.class) {
            type = TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 230) + cls.getName());
        }
        return type;
    }

    /**
     * 获得持有PrefKey注解的字段
     *
     * @return 所有持有PrefKey的注解
     */
    private Map<String, FieldEntry> initKeyParams() {
        // Collects annotated fields from the runtime class and every superclass below
        // AnnotatedPreferences, including private ones, because getDeclaredFields is used per
        // class.
        Class<?> cls = getClass();
        Map<String, FieldEntry> object = new HashMap<String, FieldEntry>();
        while (cls != null && cls != AnnotatedPreferences.class) {
            //获得cls的所有字段
            Field[] declaredFields = cls.getDeclaredFields();
            for (Field field : declaredFields) {
                //判断持有PrefKey注解
                if (field.isAnnotationPresent(PrefKey.class)) {
                    //PrefKey注解
                    PrefKey myPrefKey = field.getAnnotation(PrefKey.class);
                    //注解的value
                    String key = myPrefKey.value();
                    int group = myPrefKey.group();
                    // A PrefKey with an empty value is ignored, so the field is neither read nor
                    // written.
                    if (!TextUtils.isEmpty(key)) {
                        // A key used twice, even across a subclass and its parent, throws, since
                        // two fields cannot share one stored entry.
                        if (object.containsKey(key)) {
                            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 96) + key + StringDecoder2.decode(new byte[]{}, 207));
                        }
                        object.put(key, new FieldEntry(group, field, getClassType(field.getType()), null));
                    }
                }
            }
            cls = cls.getSuperclass();
        }

        return object;
    }

    /**
     * 反射设置值
     */
    private void set(Field field, Object value) {
        // Any failure is dropped silently. For example, a Long read back for an int field cannot
        // be set, so the field keeps its previous value.
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable e) {
            //do nothing
        }
    }

    /**
     * 读取指定class Field的值
     */
    private Object get(Field field) {
        Object object = null;
        // Returns null when the field cannot be read, which update then passes to write as a null
        // value.
        try {
            field.setAccessible(true);
            object = field.get(this);
        } catch (Throwable e) {
            //do nothing
        }
        return object;
    }

    /**
     * 从sp中取数据
     */
    private Object read(String key, int type, Object defaultValue) {
        // Each branch unboxes the default with a cast matching the type code; a null default
        // becomes false, 0, 0L or 0f, and String and Set pass it through as is.
        Object object = null;
        switch (type) {
            case TYPE_boolean:
                object = mPreference.getBoolean(key, defaultValue != null && (Boolean) defaultValue);
                break;
            case TYPE_short:
                // Shorts are stored as ints and narrowed here, so a stored 40000 comes back as
                // -25536.
                object = (short) mPreference.getInt(key, defaultValue == null ? 0 : (Short) defaultValue);
                break;
            case TYPE_int:
                /**
                 * 存储的类型与读取的类型不一致时会抛出强转异常，改用long读取
                 */
                try {
                    // getInt throws ClassCastException when the key holds a long; the fallback
                    // then reads it with getLong and returns a Long.
                    object = mPreference.getInt(key, defaultValue == null ? 0 : (Integer) defaultValue);
                } catch (ClassCastException exception) {
                    if (HttpDnsLog.verboseSelfLog) {
                        HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 20) + key + StringDecoder2.decode(new byte[]{}, 107) + type, exception);
                    }
                    // Widens an Integer or Long default so the fallback read can use it; any other
                    // default becomes 0.
                    long defaultValueLong = 0L;
                    /**
                     * 存储的值为long类型时，按long读取
                     */
                    if (defaultValue instanceof Integer) {
                        defaultValueLong = (Integer) defaultValue;
                    } else if (defaultValue instanceof Long) {
                        defaultValueLong = (Long) defaultValue;
                    }
                    object = mPreference.getLong(key, defaultValueLong);
                }

                break;
            case TYPE_long:
                /**
                 * 存储的类型与读取的类型不一致时会抛出强转异常，改用int读取
                 */
                try {
                    // The reverse case: a key stored as an int makes getLong throw, so it is
                    // reread with getInt and an Integer is returned.
                    object = mPreference.getLong(key, defaultValue == null ? 0L : (Long) defaultValue);
                } catch (ClassCastException exception) {
                    if (HttpDnsLog.verboseSelfLog) {
                        HttpDnsLog.warn(StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 86) + key + StringDecoder2.decode(new byte[]{}, 172) + type, exception);
                    }
                    int defaultValueInt = 0;
                    /**
                     * 存储的值为int类型时，按int读取
                     */
                    if (defaultValue instanceof Long) {
                        // intValue keeps only the low 32 bits, so a default of 5000000000L becomes
                        // 705032704.
                        defaultValueInt = ((Long) defaultValue).intValue();
                    } else if (defaultValue instanceof Integer) {
                        defaultValueInt = (Integer) defaultValue;
                    }
                    object = mPreference.getInt(key, defaultValueInt);
                }

                break;
            case TYPE_String:
                object = mPreference.getString(key, (String) defaultValue);
                break;
            case TYPE_float:
                object = mPreference.getFloat(key, defaultValue == null ? 0f : (Float) defaultValue);
                break;
            case TYPE_StringSet:
                object = mPreference.getStringSet(key, (Set<String>) defaultValue);
                break;
        }
        return object;
    }

    /**
     * 应用的分组信息
     */
    private SharedPreferences.Editor update(int group) {
        // A null editor tells apply and commit that nothing was loaded, so nothing is written.
        if (mKeyValues == null) {
            return null;
        }
        SharedPreferences.Editor editor = mPreference.edit();
        for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
            String key = entry.getKey();
            FieldEntry fieldEntry = entry.getValue();
            //分组不同，就不进行处理了
            if (group != GROUP_ALL && FieldEntry.getGroup(fieldEntry) != group) {
                continue;
            }

            Object value = get(FieldEntry.getField(fieldEntry));
            // Null values, fields outside the encrypt group and non-String types are written
            // directly. For a String, putString with null removes the key.
            if (value == null || FieldEntry.getGroup(fieldEntry) != GROUP_ENCRYPT || FieldEntry.getType(fieldEntry) != TYPE_String) {
                write(editor, key, FieldEntry.getType(fieldEntry), value);
                continue;
            }
            String text = (String) value;
            // An empty encrypted string is skipped, so whatever is already stored for that key
            // stays unchanged.
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // If encryption fails the key is not written and the loop goes on with the other
            // entries.
            try {
                //存储前 先进行加密再进行存储
                text = AesCipher.encrypt(text, StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 96));
                write(editor, key, FieldEntry.getType(fieldEntry), text);
            } catch (Exception e) {
                if (HttpDnsLog.verboseSelfLog) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 205) + FieldEntry.getField(fieldEntry).getName(), e);
                }
            }
        }
        // Returned unsaved; the caller commits or applies it while still holding mLock.
        return editor;
    }

    /**
     * 持久化具体的操作
     */
    private void write(SharedPreferences.Editor editor, String key, int type, Object value) {
        // Each value is cast to the box of its type code; shorts are widened into putInt and
        // narrowed back by read.
        switch (type) {
            case TYPE_boolean:
                editor.putBoolean(key, (Boolean) value);
                break;
            case TYPE_short:
                editor.putInt(key, (Short) value);
                break;
            case TYPE_int:
                editor.putInt(key, (Integer) value);
                break;
            case TYPE_long:
                editor.putLong(key, (Long) value);
                break;
            case TYPE_String:
                editor.putString(key, (String) value);
                break;
            case TYPE_float:
                editor.putFloat(key, (Float) value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>) value);
                break;
        }
    }

    /**
     * Binds a field to a stored key; the default group GROUP_PRIORITY is not the encrypt group, so
     * such fields are stored as plain text.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefKey {
        String value() default "";

        int group() default GROUP_PRIORITY;
    }

    /**
     * Read by getEntryName from the subclass chain to name the preferences file.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefFileName {
        String value() default "";
    }


    /**
     * Entries come out in HashMap order, which is unspecified. Nothing is listed before readAll
     * has built the map.
     */
    private String toStringInner(boolean simple) {
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, 124));
        if (mKeyValues != null) {
            for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldEntry value = entry.getValue();
                builder.append(FieldEntry.getField(value).getName());
                if (!simple) {
                    builder.append(StringDecoder.decode(new byte[]{}, 172));
                    builder.append(key);
                }

                builder.append(StringDecoder.decode(new byte[]{}, 96));
                Object object = get(FieldEntry.getField(value));
                // Both branches append the value's text; a null field appears as "null" through
                // StringBuilder.append(Object).
                if (!(object instanceof Set)) {
                    builder.append(object);
                } else {
                    builder.append(object.toString());
                }

                builder.append(StringDecoder2.decode(new byte[]{}, 16));
            }
        }
        builder.append(StringDecoder2.decode(new byte[]{}, 20));
        // Only the full form appends the resolved file name between fixed markers.
        if (!simple) {
            builder.append(StringDecoder2.decode(new byte[]{}, 31));
            builder.append(mFileName);
            builder.append(StringDecoder2.decode(new byte[]{}, 144));
        }
        return builder.toString();
    }
}
