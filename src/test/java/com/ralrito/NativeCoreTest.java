/*
 * Registers one listener on NativeCore and another on NativeBridge, fires each notify or dispatch
 * entry point once, and checks that all three callbacks land in one shared list, in call order and
 * with their arguments intact.
 */
package com.ralrito;

import static org.junit.Assert.assertEquals;

import com.belviren.NativeBridge;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NativeCoreTest {

    @Test
    public void theEngineCallbacksReachTheRegisteredListeners() {
        final List<String> calls = new ArrayList<>();
        NativeCore.setListener(new NativeCore.Listener() {
            @Override
            public void onLoaded() {
                calls.add("loaded");
            }

            @Override
            public void onResult(int status) {
                calls.add("result " + status);
            }
        });
        NativeBridge.setListener(new NativeBridge.ResponseListener() {
            @Override
            public void onResponse(String data, int what, int ext) {
                calls.add(data + " " + what + " " + ext);
            }
        });

        NativeCore.notifyLoaded();
        // STATUS_READY is expected to arrive as 2, which is why the joined string below reads
        // "result 2".
        NativeCore.notifyResult(NativeCore.STATUS_READY);
        NativeBridge.dispatchResponse("{\"ok\":1}", 3, 4);

        // List.toString puts the entries inside brackets separated by ", ", so this single string
        // checks both their order and their contents.
        assertEquals("[loaded, result 2, {\"ok\":1} 3 4]", calls.toString());
    }
}
