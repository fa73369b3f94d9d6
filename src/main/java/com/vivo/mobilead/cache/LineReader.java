/*
 * Reads text lines from a byte stream through its own buffer, ending a line at LF and dropping a
 * CR directly before it. pos and limit mark the unread part of buf; readLine refills when they
 * meet and collects lines longer than one buffer in a ByteArrayOutputStream. readLine and close
 * both lock on the stream, and once close sets buf to null readLine throws. End of stream surfaces
 * as EOFException from fillBuffer, so text after the last LF is never returned.
 */
package com.vivo.mobilead.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    private int limit;
    private final InputStream in;
    private final Charset charset;
    private byte[] buf;
    private int pos;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * A null stream or charset throws NullPointerException, and only a charset equal to
     * IoUtils.charset is accepted.
     */
    public LineReader(InputStream in, int bufferSize, Charset charset) {
        if (in != null && charset != null) {
            if (bufferSize < 0) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 229));
            } else if (!charset.equals(IoUtils.charset)) {
                throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 119));
            } else {
                this.in = in;
                this.charset = charset;
                this.buf = new byte[bufferSize];
            }
        } else {
            throw null;
        }
    }

    /**
     * limit becomes -1 only inside readLine's long-line loop just before a refill, and stays -1
     * when that refill throws EOFException.
     */
    public boolean isEof() {
        return limit == -1;
    }

    public String readLine() throws IOException {
        InputStream in = this.in;
        synchronized (in) {
            String line;
            if (buf == null) {
                throw new IOException(StringDecoder2.decode(new byte[]{}, 144));
            }
            if (this.pos >= limit) {
                fillBuffer();
            }

            for (int i = this.pos; i != limit; ++i) {
                if (buf[i] == 10) {
                    // The i == pos check keeps a CR belonging to an earlier line out of play; for
                    // "ab\r\n" with pos 0, the LF is at 3, byte 2 is CR, so lineEnd is 2, "ab" is
                    // returned and pos becomes 4.
                    int lineEnd = (i == this.pos || buf[i - 1] != 13) ? i : i - 1;
                    line = new String(buf, pos, lineEnd - this.pos, charset.name());
                    this.pos = i + 1;
                    return line;
                }
            }

            // Initial capacity is the leftover bytes plus 80; toString drops one trailing CR,
            // which covers a CR that ended the previous chunk when the LF opens the next one.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - this.pos + 80) {
                @Override
                public String toString() {
                    int length = this.count;
                    if (length > 0 && this.buf[length - 1] == 13) {
                        --length;
                    }
                    try {
                        return new String(this.buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                // Saves the unterminated rest of the buffer, then sets limit to -1 to mark it
                // consumed before refilling.
                out.write(buf, pos, limit - pos);
                limit = -1;
                fillBuffer();
                for (int i = this.pos; i != limit; ++i) {
                    if (buf[i] == 10) {
                        if (i != this.pos) {
                            out.write(buf, pos, i - this.pos);
                        }
                        this.pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public static Charset getCharset(LineReader reader) {
        return reader.charset;
    }

    @Override
    public void close() throws IOException {
        InputStream in = this.in;
        synchronized (in) {
            if (buf != null) {
                buf = null;
                this.in.close();
            }
        }
    }

    /**
     * A read of zero bytes is not an error here: pos and limit both become 0.
     */
    private void fillBuffer() throws IOException {
        int result = this.in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        this.pos = 0;
        this.limit = result;
    }
}
