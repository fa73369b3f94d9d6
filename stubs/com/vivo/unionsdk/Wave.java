// Stand-in for the game-service SDK's native request signer (a JNI library, no .so here):
// signs with a plain CRC32 of the UTF-8 text so that signed requests can be built.
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class Wave {

    public static void init() {
    }

    public static long waveStringNet(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
