/*
 * Holds the metadata for one module and converts it to and from a JSON object string. fromJson
 * reads seven typed fields from the text, and toJson writes the same seven fields back out.
 * toString wraps the toJson output between two fixed strings. compareTo orders modules by version
 * number, so sorting a list puts the oldest version first.
 */
package com.vivo.unionsdk.module.info;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public class ModuleInfo implements Comparable<ModuleInfo> {
    public boolean autoUpdate;
    public String moduleId;
    public String packageName;
    public int priority;
    public int sdkVersion;
    public String size;
    public int version;

    @Override
    public int compareTo(ModuleInfo another) {
        // A null argument ranks below any instance, so non-null modules sort after null ones.
        if (another == null) {
            return 1;
        }
        // The result's sign gives the order. For example, version 5 against version 3 yields 2, so
        // this module sorts after the other.
        return this.version - another.version;
    }

    public static ModuleInfo fromJson(String jsonstring) {
        // The getString, getInt and getBoolean calls throw if a key is absent or holds the wrong
        // type. Any such failure, or text that is not valid JSON, makes the method return null
        // instead of a partly filled object.
        try {
            ModuleInfo module = new ModuleInfo();
            JSONObject jsonObject = new JSONObject(jsonstring);
            module.moduleId = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 250));
            module.version = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 234));
            module.priority = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 39));
            module.size = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 12));
            module.packageName = jsonObject.getString(StringDecoder.decode(new byte[]{}, 42));
            module.sdkVersion = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 37));
            module.autoUpdate = jsonObject.getBoolean(StringDecoder.decode(new byte[]{}, 3));
            return module;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(ModuleInfo module) {
        // A null module fails on the first field read and ends in the catch, so the result is an
        // empty string.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, 107), module.moduleId);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 29), module.version);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 19), module.priority);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 132), module.size);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 127), module.packageName);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 130), module.sdkVersion);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 100), module.autoUpdate);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        // If serialisation fails, the fixed strings wrap an empty body.
        return StringDecoder.decode(new byte[]{}, 237) + toJson(this) + StringDecoder2.decode(new byte[]{}, 54);
    }
}
