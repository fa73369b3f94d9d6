/*
 * Carries one HTTP result: status code, status message, and the body as text or as bytes,
 * depending on which manager method filled it. Defaults describe a result that was never filled:
 * code 500, empty text and message, and a null body.
 */
package app.net.http;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class HttpResponse {
    public int code = 500;
    public String text = "";
    /**
     * Only the byte-reading POST path sets this; text paths leave it null.
     */
    public byte[] body;
    public long durationMs = 0;
    public String message = "";
    public byte[] getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{} , 97) + text + '\'' +
            StringDecoder.decode(new byte[]{} , 67) + code +
            StringDecoder2.decode(new byte[]{} , 125) + durationMs +
            StringDecoder.decode(new byte[]{} , 28) + message + '\'' + '}';
    }
}
