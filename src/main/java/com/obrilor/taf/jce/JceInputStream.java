package com.obrilor.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads fields written by {@link JceOutputStream}. Each read looks for its tag from the current
 * position on, skipping fields with smaller tags; it stops at a larger tag or at the end of the
 * struct. A missing field throws when it is required and otherwise leaves the given value (or null
 * for strings, arrays and structs). Fields must therefore be read in ascending tag order.
 */
public final class JceInputStream {

    private final ByteBuffer bs;

    protected String sServerEncoding = "GBK";

    private static class HeadData {
        byte type;
        int tag;
    }

    public JceInputStream(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    public void setServerEncoding(String se) {
        sServerEncoding = se;
    }

    private static int readHead(HeadData hd, ByteBuffer bb) {
        byte b = bb.get();
        hd.type = (byte) (b & 0x0F);
        hd.tag = (b & 0xF0) >> 4;
        if (hd.tag == 15) {
            hd.tag = bb.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    private void readHead(HeadData hd) {
        readHead(hd, bs);
    }

    private int peakHead(HeadData hd) {
        return readHead(hd, bs.duplicate());
    }

    private void skip(int len) {
        if (len < 0 || len > bs.remaining()) {
            throw new JceDecodeException("invalid length: " + len);
        }
        bs.position(bs.position() + len);
    }

    private boolean skipToTag(int tag) {
        try {
            HeadData hd = new HeadData();
            while (true) {
                int len = peakHead(hd);
                if (hd.type == JceStruct.STRUCT_END) {
                    return false;
                }
                if (tag <= hd.tag) {
                    return tag == hd.tag;
                }
                skip(len);
                skipField(hd.type);
            }
        } catch (JceDecodeException | BufferUnderflowException e) {
            return false;
        }
    }

    private void skipToStructEnd() {
        HeadData hd = new HeadData();
        do {
            readHead(hd);
            skipField(hd.type);
        } while (hd.type != JceStruct.STRUCT_END);
    }

    private void skipField() {
        HeadData hd = new HeadData();
        readHead(hd);
        skipField(hd.type);
    }

    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(bs.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(bs.getInt());
                break;
            case JceStruct.MAP: {
                int size = readSize();
                for (int i = 0; i < size * 2; ++i) {
                    skipField();
                }
                break;
            }
            case JceStruct.LIST: {
                int size = readSize();
                for (int i = 0; i < size; ++i) {
                    skipField();
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                HeadData hd = new HeadData();
                readHead(hd);
                if (hd.type != JceStruct.BYTE) {
                    throw new JceDecodeException("skipField with invalid type, type value: " + type + ", " + hd.type);
                }
                skip(readSize());
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new JceDecodeException("invalid type: " + type);
        }
    }

    /** The element count of a list, map or byte array: an int with tag 0, never negative. */
    private int readSize() {
        int size = read(0, 0, true);
        if (size < 0) {
            throw new JceDecodeException("invalid size: " + size);
        }
        return size;
    }

    private JceDecodeException typeMismatch(int tag, byte type) {
        return new JceDecodeException("type mismatch, tag: " + tag + ", type: " + type);
    }

    private JceDecodeException requireFieldNotExist(int tag) {
        return new JceDecodeException("require field not exist, tag: " + tag);
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireFieldNotExist(tag);
        }
        return c;
    }

    public short read(short n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireFieldNotExist(tag);
        }
        return n;
    }

    public int read(int n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                case JceStruct.INT:
                    return bs.getInt();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireFieldNotExist(tag);
        }
        return n;
    }

    public long read(long n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                case JceStruct.INT:
                    return bs.getInt();
                case JceStruct.LONG:
                    return bs.getLong();
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireFieldNotExist(tag);
        }
        return n;
    }

    public String readString(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            int len;
            switch (hd.type) {
                case JceStruct.STRING1:
                    len = bs.get() & 0xFF;
                    break;
                case JceStruct.STRING4:
                    len = bs.getInt();
                    break;
                default:
                    throw typeMismatch(tag, hd.type);
            }
            if (len < 0 || len > bs.remaining()) {
                throw new JceDecodeException("invalid string length: " + len + ", tag: " + tag);
            }
            byte[] ss = new byte[len];
            bs.get(ss);
            try {
                return new String(ss, sServerEncoding);
            } catch (UnsupportedEncodingException e) {
                return new String(ss);
            }
        } else if (isRequire) {
            throw requireFieldNotExist(tag);
        }
        return null;
    }

    /** Like readString, but a missing optional field leaves s. */
    public String read(String s, int tag, boolean isRequire) {
        String r = readString(tag, isRequire);
        return r == null ? s : r;
    }

    /** Only the type of l matters. Accepts a SIMPLE_LIST or a LIST of bytes. */
    public byte[] read(byte[] l, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            switch (hd.type) {
                case JceStruct.SIMPLE_LIST: {
                    HeadData hh = new HeadData();
                    readHead(hh);
                    if (hh.type != JceStruct.BYTE) {
                        throw typeMismatch(tag, hh.type);
                    }
                    int size = readSize();
                    if (size > bs.remaining()) {
                        throw new JceDecodeException("invalid size: " + size + ", tag: " + tag);
                    }
                    byte[] lr = new byte[size];
                    bs.get(lr);
                    return lr;
                }
                case JceStruct.LIST: {
                    int size = readSize();
                    if (size > bs.remaining()) {
                        throw new JceDecodeException("invalid size: " + size + ", tag: " + tag);
                    }
                    byte[] lr = new byte[size];
                    for (int i = 0; i < size; ++i) {
                        lr[i] = read(lr[i], 0, true);
                    }
                    return lr;
                }
                default:
                    throw typeMismatch(tag, hd.type);
            }
        } else if (isRequire) {
            throw requireFieldNotExist(tag);
        }
        return null;
    }

    /** Returns a new instance of o's class read from the field; o itself is left untouched. */
    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            JceStruct ref;
            try {
                ref = o.getClass().getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new JceDecodeException(e.toString());
            }
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != JceStruct.STRUCT_BEGIN) {
                throw typeMismatch(tag, hd.type);
            }
            ref.readFrom(this);
            skipToStructEnd();
            return ref;
        } else if (isRequire) {
            throw requireFieldNotExist(tag);
        }
        return null;
    }

    /**
     * Reads a value of the same kind as o: a boxed number, a String, a byte[], a JceStruct, or a List
     * whose first element is the prototype of every element (an empty prototype list gives an
     * empty ArrayList).
     */
    public Object read(Object o, int tag, boolean isRequire) {
        if (o instanceof Byte) {
            return read(((Byte) o).byteValue(), tag, isRequire);
        } else if (o instanceof Boolean) {
            return read(((Boolean) o).booleanValue(), tag, isRequire);
        } else if (o instanceof Short) {
            return read(((Short) o).shortValue(), tag, isRequire);
        } else if (o instanceof Integer) {
            return read(((Integer) o).intValue(), tag, isRequire);
        } else if (o instanceof Long) {
            return read(((Long) o).longValue(), tag, isRequire);
        } else if (o instanceof String) {
            return read((String) o, tag, isRequire);
        } else if (o instanceof byte[]) {
            return read((byte[]) o, tag, isRequire);
        } else if (o instanceof JceStruct) {
            return read((JceStruct) o, tag, isRequire);
        } else if (o instanceof List) {
            return readList((List<?>) o, tag, isRequire);
        }
        throw new JceDecodeException("read object error: unsupported type " + (o == null ? "null" : o.getClass().getName()));
    }

    private ArrayList<Object> readList(List<?> l, int tag, boolean isRequire) {
        if (l.isEmpty()) {
            return new ArrayList<>();
        }
        if (skipToTag(tag)) {
            HeadData hd = new HeadData();
            readHead(hd);
            if (hd.type != JceStruct.LIST) {
                throw typeMismatch(tag, hd.type);
            }
            int size = readSize();
            if (size > bs.remaining()) {
                throw new JceDecodeException("invalid size: " + size + ", tag: " + tag);
            }
            ArrayList<Object> lr = new ArrayList<>(size);
            for (int i = 0; i < size; ++i) {
                lr.add(read(l.get(0), 0, true));
            }
            return lr;
        } else if (isRequire) {
            throw requireFieldNotExist(tag);
        }
        return null;
    }
}
