/*
 * Checks that NetworkProbe's private probePortal probes again after a read timeout. A local server
 * thread accepts connections, keeps the first one silent so the probe's read times out, and
 * answers later ones with an empty 500. The probe URL is pointed at this server and probePortal is
 * invoked by reflection with 1, after which exactly two connections are expected.
 */
package com.vivo.ic.dm.config;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkProbeTest {

    @Test
    public void aReadTimeoutIsProbedAgain() throws Exception {
        // A copy-on-write list, because the server thread adds sockets while the test thread reads
        // and closes them.
        List<Socket> accepted = new CopyOnWriteArrayList<>();
        // Backlog 10 on the loopback address, with a port chosen by the system.
        try (ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            Thread serverThread = new Thread(() -> {
                try {
                    while (true) {
                        // Accepted sockets are kept open, so the first request stays unanswered
                        // rather than closed.
                        Socket socket = server.accept();
                        accepted.add(socket);
                        if (accepted.size() > 1) {
                            // the first request gets no answer and times out; later ones are answered
                            OutputStream out = socket.getOutputStream();
                            // A zero content length with Connection: close lets the client finish
                            // reading the response at once.
                            out.write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                                    .getBytes(StandardCharsets.US_ASCII));
                            out.flush();
                        }
                    }
                } catch (Exception closed) {
                    // the server socket is closed when the test ends
                }
            });
            // A daemon thread, so the blocked accept loop cannot keep the JVM alive.
            serverThread.setDaemon(true);
            serverThread.start();

            NetworkProbe probe = NetworkProbe.getInstance();
            // The singleton's probeUrl is assignable from this package; pointing it at the local
            // server keeps the probe off the network.
            probe.probeUrl = "http://127.0.0.1:" + server.getLocalPort() + "/generate_204";
            Method probePortal = NetworkProbe.class.getDeclaredMethod("probePortal", int.class);
            probePortal.setAccessible(true);
            probePortal.invoke(probe, 1);

            // Two connections means the timed-out probe plus one repeat; a third would mean a
            // further probe after the 500.
            assertEquals(2, accepted.size());
        } finally {
            // Closing in finally releases the accepted sockets even when the assert fails; the
            // server socket itself closes with the try block.
            for (Socket socket : accepted) {
                socket.close();
            }
        }
    }
}
