/*
 * Gathers facts about the host app's own package from the Android context held in
 * AppContextHolder: target SDK, version name, debuggable flag and signing certificate identities.
 * getApkSignatureInfo opens the installed APK at sourceDir, has ApkSignatureVerifier find and
 * check its signing block, and stores the first signer certificate's Signature hash, the path and
 * any error text in a map under the static keys. On Android P and later, putSigningInfo adds the
 * package manager's own signer hashes to the same map, so both views sit side by side. Several
 * lookups go through ReflectionHelper, and most methods return an empty value instead of throwing.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.codec.ReflectionHelper;
import com.vivo.mobilead.antifraud.signature.apk.ApkSignatureVerifier;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 包信息帮助类
 */
public final class PackageInfoHelper {
    /**
     * Computed once at class load and shared by getApkSignatureInfo, putFileSignature and
     * putSigningInfo, so every result map uses the same key strings.
     */
    private static final String errorKey = CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 205));
    private static final String hashKey = CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 7));
    private static final String pathKey = CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 201));
    private static final String signerHashesKey = CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 76));

    /**
     * Returns 0 when no context has been stored.
     */
    public static int getTargetSdkVersion() {
        if(AppContextHolder.context == null) {
            return 0;
        }
        return AppContextHolder.context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Reads a byte-array field from the given object by reflection and parses it as an X.509
     * certificate to return its subject name; a missing field, unparsable bytes or any other
     * exception yields an empty string.
     */
    public static String getCertificateSubject(Object certificate) {
        if(certificate == null) {
            return "";
        }
        try {
            byte[] bytes = (byte[])ReflectionHelper.readField(certificate, CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 77)));
            return ((X509Certificate) CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, 243)).generateCertificate(new ByteArrayInputStream(bytes))).getSubjectDN().toString();
        } catch (Exception e){
            return "";
        }
    }

    /**
     * Below API 28 the map is left untouched; from API 28 on, the list holds one hashCode per
     * apk-contents signer, in the order the platform returns them. A NameNotFoundException is only
     * printed.
     */
    private static void putSigningInfo(Map<String, Object> info) {
        if(AppContextHolder.context == null) {
            return;
        }
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pkgInfo = AppContextHolder.context.getPackageManager().getPackageInfo(AppContextHolder.context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] signings = pkgInfo.signingInfo.getApkContentsSigners();
                List<Integer> signHashes = new ArrayList<>();
                for (Signature sign: signings) {
                    signHashes.add(sign.hashCode());
                }
                info.put(signerHashesKey, signHashes);
            }
        } catch (PackageManager.NameNotFoundException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as the file branch of getApkSignatureInfo, but for a caller-supplied path and
     * with the error text under errorKey coming from a Throwable caught directly here.
     */
    private static void putFileSignature(Map<String, Object> info, String path) {
        if (TextUtils.isEmpty(path)) {
            info.put(errorKey, CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 156)));
            return;
        }

        info.put(pathKey, path);
        String packageName = CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 94)) + getContextStringValue();
        // A prefix mismatch records an error but does not return, so hashing still runs and a
        // later exception may overwrite that error under the same key.
        if (!path.startsWith(packageName)){
            info.put(errorKey, CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 20)) + getContextStringValue() + StringDecoder.decode(new byte[]{}, 30));
        }

        RandomAccessFile raf = null;
        try{
            raf = new RandomAccessFile(path, StringDecoder.decode(new byte[]{}, 240));
            ApkSignatureVerifier.VerifyResult result = ApkSignatureVerifier.verify(raf, ApkSignatureVerifier.findSigningBlock(raf));
            // Only the first certificate of the first signer is used; if either array is empty the
            // index throws, and the catch below stores the message instead of a hash.
            X509Certificate certificate = result.certificates[0][0];
            Signature signature = new Signature(certificate.getEncoded());
            info.put(hashKey, signature.hashCode());
        } catch (Throwable ex){
            info.put(errorKey, ex.getMessage());
        } finally {
            // Closing in finally releases the file handle whether verification succeeds or throws;
            // close errors are ignored.
            if (raf!= null){
                try{
                    raf.close();
                } catch (Exception e){
                }
            }
        }
    }

    /**
     * Calls a (String, int) method on the PackageManager by reflection with GET_SIGNATURES, then
     * reads an array field from the returned object. Callers get either a non-empty array or null:
     * null covers a missing context, a null result, an empty array and any Throwable.
     */
    private static Object[] getPackageSignatures(String packageName) {
        if(AppContextHolder.context == null) {
            return null;
        }
        try{
            Object packageInfo = ReflectionHelper.invokeMethod(AppContextHolder.context.getPackageManager(), CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 146)), new Class[]{String.class, int.class}, new Object[]{packageName, PackageManager.GET_SIGNATURES});
            if (packageInfo == null) {
                return null;
            }
            Object[] signatures = (Object[])ReflectionHelper.readArrayField(packageInfo, CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 22)));
            if (signatures != null && signatures.length > 0) {
                return signatures;
            }
        } catch (Throwable ex) {
        }
        return null;
    }

    /**
     * Returns a String field read by reflection from the context, or an empty string if the
     * context is missing or the read or cast fails. It is the suffix of the expected path prefix
     * and the package name passed to getPackageInfo in getVersionName.
     */
    public static String getContextStringValue() {
        if(AppContextHolder.context == null) {
            return "";
        }
        String s = "";
        try{
            s = (String) ReflectionHelper.readField(AppContextHolder.context, CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 199)));
        } catch (Exception e){
        }
        return s;
    }

    /**
     * The first entry of getPackageSignatures for the app's own package name, or null when that
     * lookup yields nothing.
     */
    public static Object getPackageSignature() {
        if(AppContextHolder.context == null) {
            return null;
        }
        Object[] signatures = getPackageSignatures(AppContextHolder.context.getPackageName());
        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        } else {
            return null;
        }
    }

    /**
     * Empty string when the context is missing, the lookup throws (for example when
     * getContextStringValue returned an empty name), or versionName is null.
     */
    public static String getVersionName() {
        String s = "";
        if(AppContextHolder.context == null) {
            return s;
        }
        try {
            String v = AppContextHolder.context.getPackageManager().getPackageInfo(getContextStringValue(), 0).versionName;
            if (v != null) {
                s = v;
            }
        } catch (Exception e){
        }
        return s;
    }

    /**
     * Reads the signature's bytes, obtains a digest object from a static factory call, feeds it
     * the bytes and reads back the digest array, then renders each byte as two lowercase hex
     * characters; any Throwable gives an empty string.
     */
    private static String getHexSignature(Object signature){
        if(signature == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            Object rawBytes = ReflectionHelper.readField(signature, CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 182)));
            Object md = ReflectionHelper.invokeMethod(CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 36)), CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 77)), new Class[]{String.class}, new String[]{CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 50))});
            ReflectionHelper.readField(md, CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 98)));
            ReflectionHelper.invokeMethod(md, CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 93)), new Class[]{byte[].class}, new Object[]{rawBytes});
            byte[] digestBytes = (byte[]) ReflectionHelper.readField(md, CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 13)));
            for (byte b : digestBytes) {
                // Masking maps a signed byte to 0..255; for example -5 becomes 251, giving "fb"
                // instead of toHexString(-5), which is "fffffffb".
                int ib = b & 255;
                if (Integer.toHexString(ib).length() == 1) {
                    // pad single hex digits to two characters
                    sb.append(StringDecoder.decode(new byte[]{}, 229));
                }
                sb.append(Integer.toHexString(ib));
            }
            return sb.toString();
        } catch (Throwable ex){
        }
        return "";
    }

    public static final class ParsedInfo {
        private int count = 0;
        private int index = 0;
        private String name;
        private Map<String, Object> attributes;
        private List<String> entries;
    }

    private static String decodeString(String str) {
        return CodecUtils.decodeString(str);
    }

    /**
     * Always returns a non-null map. With no context it holds only an error and skips
     * putSigningInfo. A valid APK under the expected prefix yields the path and hash keys with no
     * error, plus signer hashes on API 28 and later.
     */
    public static Map<String, Object> getApkSignatureInfo() {
        Map<String, Object> info = new HashMap<>();
        if(AppContextHolder.context == null) {
            info.put(errorKey, CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 133)));
            return info;
        }
        String path = AppContextHolder.context.getApplicationInfo().sourceDir;

        if (TextUtils.isEmpty(path)) {
            info.put(errorKey, CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 5)));
        } else {
            info.put(pathKey, path);

            String packageName = CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 205)) + getContextStringValue();
            // As in putFileSignature, a mismatch is recorded but hashing continues.
            if (!path.startsWith(packageName)){
                info.put(errorKey, CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 58)) + getContextStringValue() + StringDecoder.decode(new byte[]{}, 57));
            }

            // The inner finally closes the file before the outer catch stores the message, which
            // may be null, under errorKey.
            try {
                RandomAccessFile raf = null;
                try{
                    raf = new RandomAccessFile(path, StringDecoder.decode(new byte[]{}, 4));
                    ApkSignatureVerifier.VerifyResult result = ApkSignatureVerifier.verify(raf, ApkSignatureVerifier.findSigningBlock(raf));
                    X509Certificate certificate = result.certificates[0][0];
                    Signature signature = new Signature(certificate.getEncoded());
                    info.put(hashKey, signature.hashCode());
                } finally {
                    if (raf!= null){
                        try{
                            raf.close();
                        } catch (Exception e){
                        }
                    }
                }
            } catch (Throwable ex){
                info.put(errorKey, ex.getMessage());
            }
        }
        // Runs after both the empty-path and the failed-verification branches, so platform signer
        // hashes are present even when the file check failed.
        putSigningInfo(info);
        return info;
    }

    /**
     * Precondition: AppContextHolder.context must already be set. Returns 1 when FLAG_DEBUGGABLE
     * is set in the application flags, else 0.
     */
    public static int isDebuggable() {
        return (AppContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0 ? 1 : 0;
    }
}
