/*
 * Builds a string of flag markers describing whether the device shows emulator traits. The traits
 * come from file-existence checks, a keyword scan of a decoded file path, a product-name match,
 * comparisons of Build fields with decoded values, and a renderer-string match. buildDeviceInfo is
 * the entry point: it runs the private checks in a fixed order and appends one marker per check,
 * so each flag always sits at the same position. The static arrays hold the candidate paths,
 * keywords and names those checks read.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.util.IoUtils;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

public final class EmulatorDetector {

    private static String lastValue = "";
    private static final String[] binaryPaths = {};
    private static final String[] suspiciousKeywords = {};
    private static final String[] emulatorFiles = {};
    private static final String[] productNames = {};

    /**
     * Returns seven markers in order: binary files, file keyword, emulator files, a constant
     * false, a product-name match against apkHash, any Build-field match, and a renderer match on
     * gpuRenderer. Each check catches its own failures and reports false, so the result always has
     * seven markers.
     */
    public static String buildDeviceInfo(String apkHash, String gpuRenderer) {
        StringBuilder builder = new StringBuilder();
        builder.append(formatBoolean(hasBinaryFiles()))
                .append(formatBoolean(cpuInfoHasKeyword()))
                .append(formatBoolean(hasEmulatorFiles()))
                .append(formatBoolean(false))
                .append(formatBoolean(matchesProductName(apkHash)));
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Any one of the seven Build fields equal to its decoded value sets this flag. equals is
        // called on the decoded string, so a null Build field simply compares unequal instead of
        // throwing.
        builder.append(formatBoolean(StringDecoder2.decode(new byte[] {}, 112).equals(board)
                        || StringDecoder.decode(new byte[] {}, 213).equals(bootloader)
                        || StringDecoder2.decode(new byte[] {}, 14).equals(brand)
                        || StringDecoder.decode(new byte[] {}, 164).equals(device)
                        || StringDecoder2.decode(new byte[] {}, 54).equals(model)
                        || StringDecoder.decode(new byte[] {}, 88).equals(product)
                        || StringDecoder2.decode(new byte[] {}, 73).equals(hardware)))
                .append(formatBoolean(equalsLowerCase(gpuRenderer)));
        return builder.toString();
    }

    // Encodes a flag as one of two decoded markers.
    private static String formatBoolean(boolean value) {
        if (value) {
            return StringDecoder2.decode(new byte[] {}, 52);
        }
        return StringDecoder2.decode(new byte[] {}, 166);
    }

    /**
     * Checks only indexes 0 and 1 of binaryPaths and stops at the first path that exists. Any
     * exception, including an index past the array's end, is caught and reported as false.
     */
    private static boolean hasBinaryFiles() {
        try {
            String[] paths = binaryPaths;
            for (int i = 0; i < 2; i++) {
                File file = new File(paths[i]);
                if (file.exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Compares only the first productNames entry, ignoring case. A null target makes
     * equalsIgnoreCase return false rather than throw.
     */
    private static boolean matchesProductName(String target) {
        try {
            String[] products = productNames;
            for (int i = 0; i <= 0; i++) {
                String product = products[i];
                if (product.equalsIgnoreCase(target)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Works like hasBinaryFiles, but on emulatorFiles: indexes 0 and 1 only, first existing file
     * wins, and any exception means false.
     */
    private static boolean hasEmulatorFiles() {
        try {
            String[] paths = emulatorFiles;
            for (int i = 0; i < 2; i++) {
                String file = paths[i];
                if (new File(file).exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    private static boolean checkDisabled() {
        return false;
    }

    /**
     * Reads the whole file only when it exists and is readable, then tests whether it contains the
     * first suspiciousKeywords entry.
     */
    private static boolean cpuInfoHasKeyword() {
        try {
            File cpuInfo = new File(StringDecoder2.decode(new byte[] {}, 185));
            if (cpuInfo.exists() && cpuInfo.canRead()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(cpuInfo);
                    String content = new String(HttpUtils.readStream(inputStream));
                    String[] keywords = suspiciousKeywords;
                    for (int i = 0; i <= 0; i++) {
                        if (content.contains(keywords[i])) {
                            return true;
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // Runs in finally, so the stream is closed whether the scan matched, found
                    // nothing or failed.
                    IoUtils.closeQuietly(inputStream);
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Lowercases the input before an exact comparison, so renderer strings that differ only in
     * case still match. A null input throws inside the try and yields false.
     */
    private static boolean equalsLowerCase(String input) {
        try {
            String renderer = input.toLowerCase();
            return renderer.equals(StringDecoder.decode(new byte[] {}, 74));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Has the same shape as the Build-field check in buildDeviceInfo, but compares the fields
     * against its own set of decoded values.
     */
    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;

        return StringDecoder.decode(new byte[] {}, 26).equals(board)
                || StringDecoder.decode(new byte[] {}, 246).equals(bootloader)
                || StringDecoder.decode(new byte[] {}, 49).equals(brand)
                || StringDecoder.decode(new byte[] {}, 138).equals(device)
                || StringDecoder.decode(new byte[] {}, 1).equals(model)
                || StringDecoder.decode(new byte[] {}, 186).equals(product)
                || StringDecoder2.decode(new byte[] {}, 195).equals(hardware);
    }

}
