/*
 * Stand-in for the game engine's native library (the engine is a host that is not rebuilt here).
 * It holds the JNI functions that the app's Java code calls; each one writes the call and its
 * arguments to the app log (tag "GameEngine") and returns no value of its own. Built by the pom
 * with gcc against the JDK's JNI headers; loaded by the UnityPlayer stand-in.
 */
#include <jni.h>
#include <stdio.h>

static void log_call(JNIEnv *env, const char *call, jobject arg) {
    char line[1024];
    const char *text = "";
    jstring value = NULL;
    if (arg != NULL) {
        jclass string = (*env)->FindClass(env, "java/lang/String");
        jmethodID value_of = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
        value = (jstring) (*env)->CallStaticObjectMethod(env, string, value_of, arg);
        text = (*env)->GetStringUTFChars(env, value, NULL);
    }
    snprintf(line, sizeof line, "%s %s", call, text);
    if (value != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, text);
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "GameEngine"), (*env)->NewStringUTF(env, line));
}

static void log_int_call(JNIEnv *env, const char *name, jint number, jobject arg) {
    char call[256];
    snprintf(call, sizeof call, "%s(%d)", name, (int) number);
    log_call(env, call, arg);
}

/* The engine's config store is not here: no value. */
JNIEXPORT jstring JNICALL Java_com_gardadex_RemoteConfigReader_rfUj(JNIEnv *env, jclass cls, jstring key) {
    log_call(env, "rfUj", key);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_dorronex_NativeLogger_xjlEnQEUPbhCJLCbMh(JNIEnv *env, jclass cls, jint level, jstring message) {
    log_int_call(env, "xjlEnQEUPbhCJLCbMh", level, message);
}

/* Social results handed on to the game. */
JNIEXPORT void JNICALL Java_com_torletor_bridge_SocialBridge_AzyNLzrANMVJxNPXG(JNIEnv *env, jclass cls, jint type, jobject map) {
    log_int_call(env, "AzyNLzrANMVJxNPXG", type, map);
}

JNIEXPORT void JNICALL Java_com_torletor_bridge_SocialBridge_OnvvvJELtEKUCRZ(JNIEnv *env, jclass cls, jint type, jobject map) {
    log_int_call(env, "OnvvvJELtEKUCRZ", type, map);
}

JNIEXPORT void JNICALL Java_com_torletor_bridge_SocialBridge_dUoHPTsAlRhtOsE(JNIEnv *env, jclass cls, jint type, jobject map) {
    log_int_call(env, "dUoHPTsAlRhtOsE", type, map);
}

JNIEXPORT void JNICALL Java_com_torletor_bridge_SocialBridge_QQnXilcKks(JNIEnv *env, jclass cls, jobject map) {
    log_call(env, "QQnXilcKks", map);
}

/* Pay results and the fee table of a pay channel handed on to the game (com.mirovan.MiroVan). */
JNIEXPORT void JNICALL Java_com_mirovan_MiroVan_sIyuItEbnHSXXIQHAQsD(JNIEnv *env, jclass cls, jobject map) {
    log_call(env, "sIyuItEbnHSXXIQHAQsD", map);
}

JNIEXPORT void JNICALL Java_com_mirovan_MiroVan_wYHtHwtlHlmQGlyyAGt(JNIEnv *env, jclass cls, jint payType, jstring fee) {
    log_int_call(env, "wYHtHwtlHlmQGlyyAGt", payType, fee);
}
