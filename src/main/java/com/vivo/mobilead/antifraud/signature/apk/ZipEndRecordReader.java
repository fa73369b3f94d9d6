package com.vivo.mobilead.antifraud.signature.apk;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * ZIP End Of Central Directory record (EOCD). The record is used to locate the ZIP Central Directory
 * in the archive.
 */
public final class ZipEndRecordReader {
    private static final int MIN_EOCD_SIZE = 22;
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;
    private static final int EOCD_SIGNATURE = 101010256;
    private static final int ZIP64_LOCATOR_SIZE = 20;
    private static final int ZIP64_LOCATOR_SIGNATURE = 1347094023;
    private static final int MAX_COMMENT_SIZE = 65535;
    private static final int COMMENT_LENGTH_OFFSET = 20;

    /**
     * 从EOCD中获取中央目录的偏移
     */
    public static long getCentralDirOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int eocdOffsetInBuffer = eocd.position();
        return readUnsignedInt(eocd, eocdOffsetInBuffer + CENTRAL_DIR_OFFSET_OFFSET);
    }

    private static long readUnsignedInt(ByteBuffer eocd, int eocdOffsetBuffer) {
        return eocd.getInt(eocdOffsetBuffer) & 0xffffffffL;

    }

    /**
     * 在文件末尾查找EOCD，返回EOCD缓冲区及其在文件中的偏移；找不到时返回null
     * @param file  APK文件
     */
    public static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile file) throws IOException {
        if (file.length() < MIN_EOCD_SIZE) {
            return null;
        }

        // Optimistically assuming that the archive does not have a comment, look for End of Central
        // Directory (EoCD) at the very end of the archive. NOTE: ZIP EoCD is stored little endian.
        Pair<ByteBuffer, Long> result = searchEndRecord(file, 0);
        if (result != null) {
            return result;
        }

        // Optimistic search didn't succeed -> this means that the archive has a comment.
        // Search for the EoCD allowing the maximum possible comment size.
        return searchEndRecord(file, MAX_COMMENT_SIZE);
    }

    private static Pair<ByteBuffer, Long> searchEndRecord(RandomAccessFile file, int maxCommentSize) throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > MAX_COMMENT_SIZE)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 180) + maxCommentSize);
        }

        long fileSize = file.length();
        if (fileSize < MIN_EOCD_SIZE) {
            // No space for EoCD.
            return null;
        }

        // Length of the buffer that will be searched for EoCD record.
        int bufSize = (int) Math.min(maxCommentSize, fileSize - MIN_EOCD_SIZE);
        // Offset within the file corresponding to the first byte of the buffer
        long bufOffsetInFile = fileSize - bufSize - MIN_EOCD_SIZE;

        ByteBuffer buf = ByteBuffer.allocate(bufSize + MIN_EOCD_SIZE);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(bufOffsetInFile);
        file.readFully(buf.array(), buf.arrayOffset(), buf.capacity());

        int eocdOffsetInBuf = findEocdOffset(buf);
        if (eocdOffsetInBuf == -1) {
            // No EoCD record found in the buffer.
            return null;
        } else {
            // EoCD found
            ((Buffer) buf).position(eocdOffsetInBuf);
            ByteBuffer eocd = buf.slice();
            eocd.order(ByteOrder.LITTLE_ENDIAN);
            return Pair.create(eocd, bufOffsetInFile + eocdOffsetInBuf);
        }
    }

    /**
     * 检查给定的EOCD偏移前是否有ZIP64 EOCD定位器的签名
     */
    public static final boolean hasZip64Locator(RandomAccessFile apk, long zip64LoactorOffset)
            throws IOException {
        long offset = zip64LoactorOffset - ZIP64_LOCATOR_SIZE;
        if (offset < 0) {
            return false;
        }

        apk.seek(offset);
        int locatorSignature = apk.readInt();
        if (locatorSignature == ZIP64_LOCATOR_SIGNATURE) {
            return true;
        }
        return false;
    }

    private static int findEocdOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);

        // Assumption: ZIP End of Central Directory record will be located at the very end of the
        // provided buffer. This is according to the ZIP format. There must be no bytes after the
        // ZIP EoCD record other than the EoCD record's comment.
        int startPosition = buffer.capacity();
        startPosition -= MIN_EOCD_SIZE;
        if (startPosition < 0) {
            return -1;
        }
        int maxCommentSize = Math.min(startPosition, MAX_COMMENT_SIZE);
        int minPosition = startPosition - maxCommentSize;
        //从后往前找
        int position = startPosition;
        while (position >= minPosition) {
            int value = buffer.getInt(position);
            if (value == EOCD_SIGNATURE) {
                // 记录中的注释长度必须与记录后剩余的字节数一致
                int commentLength = readUnsignedShort(buffer, position + COMMENT_LENGTH_OFFSET);
                int actualCommentLength = startPosition - position;
                if (commentLength == actualCommentLength) {
                    return position;
                }
            }
            position--;
        }
        return -1;
    }

    /**
     * 缓冲区不是小端序时抛出异常
     */
    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 83));
        }
    }



    /**
     * 读取指定位置的无符号short
     */
    private static int readUnsignedShort(ByteBuffer getByteCurrentBuffer, int position) {
        return getByteCurrentBuffer.getShort(position)&0xffff;
    }


    /**
     * 获取中央目录大小
     */
    public static long getCentralDirSize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int eocdOffsetInBuffer = eocd.position();
        return readUnsignedInt(eocd, eocdOffsetInBuffer + CENTRAL_DIR_SIZE_OFFSET);
    }


}
