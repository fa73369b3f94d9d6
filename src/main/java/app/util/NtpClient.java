/*
 * Sends one SNTP request over UDP, computes the local clock's offset from the server's timestamps,
 * and stores the corrected wall time with the elapsed-realtime tick of the reply. The three fields
 * stay 0 until a requestTime call succeeds and are set together, so a failed call keeps the last
 * good sync. The current time follows as getCorrectedTime() + (elapsedRealtime() -
 * getSyncElapsedRealtime()).
 */
package app.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Simple SNTP client (RFC 4330): asks a time server and keeps the answer with the
 * elapsed-realtime clock at which it was received.
 */
public class NtpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // seconds from 1900-01-01 to 1970-01-01
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long correctedTime;
    private long syncElapsedRealtime;
    private long clockOffset;

    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
            // First byte is 3 | (3 << 3) = 27: client mode in the low three bits, version 3 above
            // them; every other request byte stays zero.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(request);
            // The reply is read into the same buffer, overwriting the request.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // Wall time of reception is built from the monotonic tick difference, so a change to
            // the system clock during the request does not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);
            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            long roundTripTime = responseTicks - requestTicks - (transmitTime - receiveTime);
            // Example: originate 1000, receive 1150, transmit 1160, response 1020 gives (150 +
            // 140) / 2 = 145 ms; with 20 ticks elapsed the round trip is 20 - 10 = 10 ms, which is
            // only logged.
            clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            correctedTime = responseTime + clockOffset;
            syncElapsedRealtime = responseTicks;
            LogUtils.logDebug("NtpClient", "round trip " + roundTripTime + " ms, offset " + clockOffset + " ms");
            return true;
        } catch (Exception e) {
            LogUtils.logDebug("NtpClient", "request failed: " + e);
            return false;
        }
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    public long getSyncElapsedRealtime() {
        return syncElapsedRealtime;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // Seconds are shifted to the Unix epoch and the 32-bit fraction is scaled to milliseconds,
        // so a fraction of 0x80000000 becomes 500.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        // Inverse of readTimeStamp: 1500 ms gives 1 second plus the offset and a fraction of 500 *
        // 2^32 / 1000 = 0x80000000, each written big-endian into four bytes.
        long fraction = milliseconds * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xFF);
            seconds >>= 8;
            buffer[offset + 4 + i] = (byte) (fraction & 0xFF);
            fraction >>= 8;
        }
    }
}
