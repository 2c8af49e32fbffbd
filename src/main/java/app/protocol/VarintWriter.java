/*
 * Encodes values as base-128 varints and prefixes a byte array with its length in that form.
 * varintSize counts the bytes that writeVarint will emit, so the prefixed buffer can be allocated
 * at its exact size. Example: a length of 300 takes 2 bytes, 0xAC then 0x02, followed by the 300
 * payload bytes.
 */
package app.protocol;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 用于写入varint数据
 */
public class VarintWriter {
   /**
     * 将数据转换为varint格式，也就是在数据前面放一个表示有效字节个数的varint数据
     */
    public static byte[] writeLengthPrefixed(byte[] msg) {
        if (msg == null) {
            return null;
        }
        byte[] data = null;
        try {
            int length = msg.length;
            // The buffer is sized exactly, so array() returns just the prefix and payload with no
            // trailing space.
            ByteBuffer buffer = ByteBuffer.allocate(varintSize(length) + length);
            writeVarint(buffer, length);
            buffer.put(msg);
            data = buffer.array();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }


    public static void writeVarint(ByteBuffer out, int value) throws IOException {
        while (true) {
            // int类型，共32位，只需要循环5次即可写入一个整型数据
            if ((value & ~0x7F) == 0) {
                out.put((byte) value);
                return;
            } else {
                out.put((byte) ((value & 0x7F) | 0x80));
                // The unsigned shift moves zeros in from the top, so a negative value ends after
                // five bytes instead of looping on sign bits.
                value >>>= 7;
            }
        }
    }

    // 计算value编码为varint所需的字节数
    public static int varintSize(int value) {
        int size = 1;
        while (true) {
            if ((value & ~0x7F) == 0) {
                return size;
            } else {
                size += 1;
                // This shift matches the one in writeVarint, keeping the counted size equal to the
                // number of bytes written for every int.
                value >>>= 7;
            }
        }

    }
}
