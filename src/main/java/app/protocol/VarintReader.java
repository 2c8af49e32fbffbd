/*
 * Decodes base-128 varints, in which each byte carries seven value bits with the lowest group
 * first and a set high bit means more bytes follow. It also reads a payload preceded by such a
 * length.
 */
package app.protocol;

import java.nio.ByteBuffer;

/**
 * 对varint数据的读取
 *
 */
public class VarintReader {

    /**
     * 先读取并解析一个varint的数字
     *
     * @return varint的数值
     */
    public static int readVarint(ByteBuffer buffer) {
        if (buffer == null) return 0;
        boolean readOk = false;
        int value = 0;
        int shift = 0;
        while (true) {
            if (!buffer.hasRemaining()) break;
            byte b = buffer.get();
            // A byte whose high bit is clear is non-negative as a signed byte and ends the number.
            // Example: 0xAC then 0x02 gives 44 | (2 << 7) = 300.
            if (b >= 0) {
                value |= b << shift;
                readOk = true;
                break; // 读完了，终止读取
            } else {
                value |= (b & 0x7F) << shift; // 放入当前字节，去掉符号位
                shift += 7;
            }
        }

        // When the buffer runs out before a terminating byte, the result is 0, which
        // readLengthPrefixed treats as having no payload.
        return readOk ? value : 0;
    }

    /**
     * 读取一条以varint前置长度的消息内容（数据片段）。
     */
    public static byte[] readLengthPrefixed(byte[] msg) {
        if (msg == null) return null;

        ByteBuffer buffer = ByteBuffer.wrap(msg);
        int length = readVarint(buffer);
        byte[] data = null;
        // A zero length, or a length larger than the bytes left, yields null; any bytes after the
        // payload are ignored.
        if (length > 0 && length <= buffer.remaining()) {
            data = new byte[length];
            buffer.get(data);
        }
        return data;
    }

}
