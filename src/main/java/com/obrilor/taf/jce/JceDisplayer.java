package com.obrilor.taf.jce;

import java.util.Collection;

/**
 * Appends a readable dump of a struct's fields to a StringBuilder, one "name: value" line per field,
 * indented by one tab per nesting level. Used by {@link JceStruct#display} and so by toString.
 */
public final class JceDisplayer {

    private final StringBuilder sb;

    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void ps(String fieldName) {
        for (int i = 0; i < level; ++i) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    public JceDisplayer display(boolean b, String fieldName) {
        ps(fieldName);
        sb.append(b ? 'T' : 'F').append('\n');
        return this;
    }

    public JceDisplayer display(long n, String fieldName) {
        ps(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(String s, String fieldName) {
        ps(fieldName);
        sb.append(s).append('\n');
        return this;
    }

    /** Shows the length and the bytes in hex. */
    public JceDisplayer display(byte[] v, String fieldName) {
        ps(fieldName);
        if (v == null) {
            sb.append("null").append('\n');
            return this;
        }
        sb.append(v.length).append(", [");
        for (byte b : v) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        sb.append("]\n");
        return this;
    }

    public JceDisplayer display(JceStruct v, String fieldName) {
        ps(fieldName);
        if (v == null) {
            sb.append("null").append('\n');
            return this;
        }
        sb.append("{\n");
        v.display(sb, level + 1);
        ps(null);
        sb.append("}\n");
        return this;
    }

    /** Shows the size, then each element one level deeper. */
    public <T> JceDisplayer display(Collection<T> v, String fieldName) {
        ps(fieldName);
        if (v == null) {
            sb.append("null").append('\n');
            return this;
        }
        sb.append(v.size()).append(", [\n");
        JceDisplayer jd = new JceDisplayer(sb, level + 1);
        for (T o : v) {
            if (o instanceof JceStruct) {
                jd.display((JceStruct) o, null);
            } else if (o instanceof byte[]) {
                jd.display((byte[]) o, null);
            } else {
                jd.display(String.valueOf(o), null);
            }
        }
        ps(null);
        sb.append("]\n");
        return this;
    }
}
