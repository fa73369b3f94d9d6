/*
 * Uses reflection to copy the values of selected static fields of a class, whose name is a decoded
 * string, into a string map. The isOnline flag adds one extra named field and chooses which
 * decoded list of field names to keep. Every failure is swallowed, so callers get whatever was
 * gathered before it.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.codec.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class ReflectiveFieldReader {
    public static HashMap<String, String> collectStaticFields(boolean isOnline) {
        HashMap<String, String> gatheredData = new HashMap<>();

        try {
            String className = CodecUtils.decodeString(StringDecoder.decode(new byte[]{
                    49, 84, 109, 92,
                    101, 7, 63, 91,
                    98, 82, 107, 93,
                    100, 6, 98, 83,
                    106, 90, 98, 1,
                    101, 84, 54, 82,
                    106, 11, 50, 4,
                    61, 14, 55, 85
            }, 8));

            Field[] declaredFields = ReflectionHelper.getDeclaredFields(className);
            String deviceName;

            if (isOnline) {
                try {
                    // This lookup has its own catch, so a failure here still lets the field loop
                    // below run.
                    String targetField = CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 190));
                    Object fieldValue = ReflectionHelper.getFieldValue(className, targetField);
                    if (fieldValue != null) {
                        String keyName = CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 242));
                        gatheredData.put(keyName, fieldValue.toString());
                    }
                } catch (Throwable ignored) {
                    //Ignore
                }
                deviceName = StringDecoder.decode(new byte[]{}, 99);
            }
            else {
                deviceName = StringDecoder2.decode(new byte[]{}, 48);
            }

            String filteredName = CodecUtils.decodeString(deviceName);

            for (Field field : declaredFields) {
                field.setAccessible(true);
                String fieldName = field.getName().toLowerCase();

                // Matching is a substring test on the lowercased field name, so a field is kept
                // whenever its name appears anywhere inside the decoded list.
                if (filteredName.contains(fieldName)) {
                    // Passing null as the target only works for static fields. An instance field
                    // or a null value throws, and the outer catch then ends the loop while keeping
                    // the entries already added.
                    gatheredData.put(fieldName, field.get(null).toString());
                }
            }
        } catch (Exception e) {
            //Ignore
        }
        return gatheredData;
    }
}
