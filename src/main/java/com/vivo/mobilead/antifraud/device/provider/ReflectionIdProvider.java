/*
 * Gets a device identifier reflectively by loading a class by decoded name, creating it through
 * its no-argument constructor, and calling a decoded-name method that takes a Context.
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decode.StringDecoder2;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectionIdProvider extends DeviceIdProvider {
    private Context context;

    public ReflectionIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        try {
            // Instantiate the class by name and invoke its Context method reflectively
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 163));
            Object obj = cls.newInstance();
            Method method = cls.getMethod(StringDecoder2.decode(new byte[]{}, 79), Context.class);
            // A non-String result throws ClassCastException, which the catch below turns into an
            // empty string.
            return (String) method.invoke(obj, context);
        } catch (Exception e) {
            return "";
        }
    }
}
