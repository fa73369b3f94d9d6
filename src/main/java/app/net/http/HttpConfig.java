/*
 * Holds the connect, read and write timeouts in seconds, 60 each by default, which
 * HttpClientManager reads when it builds its client, plus a parameter map that keeps insertion
 * order.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class HttpConfig {
    public int connectTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;
    public Map<String, String> params;

    public HttpConfig() {
        // Insertion order also fixes the order in which toString prints params.
        params = new LinkedHashMap<>();
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{} , 221) + connectTimeout +
            StringDecoder.decode(new byte[]{} , 88) + params +
            StringDecoder2.decode(new byte[]{} , 204) + readTimeout +
            StringDecoder.decode(new byte[]{} , 172) + writeTimeout +
            '}';
    }
}
