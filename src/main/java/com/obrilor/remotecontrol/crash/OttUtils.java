/*
 * Static helpers for the crash reporter: null-tolerant close and size helpers, range-checked array
 * search and a JSON POST. executeHttpRequest sends an entity with a fixed user agent and JSON
 * headers, then hands a 200 response body to toJSONObject, which unzips gzip-encoded bodies before
 * parsing. Checked exceptions from the request or parsing are rethrown unchanged without being
 * declared, so callers such as OttCrashes.report see them as unchecked.
 */
package com.obrilor.remotecontrol.crash;

import android.database.Cursor;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class OttUtils {

    private OttUtils() {
        super();
    }

    public static void checkRange(int offset, int count, int length) {

        // OR-ing the two ints is negative if either is, and length - offset < count avoids the
        // overflow of offset + count; offset 3, count 5, length 7 gives 4 < 5 and throws.
        if ((offset | count) < 0 || length - offset < count) {
            throw new IndexOutOfBoundsException(
                new StringBuilder(96).append("Index out of bounds - [ offset = ").append(offset).append(", length = ").append(count).append(", array length = ").append(length).append(" ]")
                    .toString());
        }
    }

    /**
     * Null is ignored and an IOException is only logged, so a failed close does not replace the
     * caller's result.
     */
    public static void close(Closeable closeable) {

        if (closeable != null) {

            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(OttUtils.class.getName(),
                        "Couldn't close - " + closeable.getClass().getName(), e);
            }
        }
    }

    public static void close(HttpURLConnection urlConnection) {

        if (urlConnection != null) {

            try {
                urlConnection.disconnect();
            } catch (Exception e) {
                Log.e(OttUtils.class.getName(),
                        "Couldn't disconnect - "
                                + urlConnection.getClass().getName(), e);
            }
        }
    }

    public static JSONObject executeHttpRequest(String url, HttpEntity entity) {
        DefaultHttpClient httpClient = null;
        JSONObject jsonObject = null;
        try {
            httpClient = new DefaultHttpClient();
            HttpProtocolParams.setUserAgent(httpClient.getParams(), "ottsecurity");

            HttpClientParams.setRedirecting(httpClient.getParams(), true);

            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Accept", "application/json");
            httpPost.addHeader("Content-Type", "application/json");

            if (entity != null) {
                httpPost.setEntity(entity);
            }

            HttpResponse response = httpClient.execute(httpPost);

            StatusLine statusLine = response.getStatusLine();
            // Any status other than 200 returns null without reading the body; the client is
            // closed in finally on every path.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                jsonObject = toJSONObject(response.getEntity());
                return jsonObject;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {

            if (httpClient != null) {
                httpClient.close();
            }
        }

        return null;
    }

    /**
     * 返回数据库操作的数量
     * @param cursor
     * @return
     */
    public static int getCount(Cursor cursor) {

        // Null counts as zero here and in getLength and getSize, so callers need no separate null
        // check.
        return cursor != null ? cursor.getCount() : 0;
    }

    public static int getLength(Object[] array) {

        return array != null ? array.length : 0;
    }

    public static int getSize(Collection collection) {

        return collection != null ? collection.size() : 0;
    }

    public static int indexOf(Object[] array, int start, int end,
            Object elementToFind) {

        // end is exclusive; start > end gives a negative count and throws, as does end past
        // array.length, and a null array throws NullPointerException.
        checkRange(start, end - start, array.length);


        // A null target is matched by identity against null slots, since equals cannot be called
        // on it.
        if (elementToFind != null) {

            for (int i = start; i < end; i++) {

                if (elementToFind.equals(array[i])) {
                    return i;
                }
            }
        } else {

            for (int i = start; i < end; i++) {

                if (array[i] == null) {
                    return i;
                }
            }
        }

        // -1 means no match in the range from start up to end.
        return -1;
    }

    public static int indexOf(Object[] array, Object elementToFind) {

        // Searches the whole array, which must not be null.
        return indexOf(array, 0, array.length, elementToFind);
    }

    private static JSONObject toJSONObject(HttpEntity entity) {

        try {
            Header contentEncoding = entity.getContentEncoding();

            if (contentEncoding != null) {

                String value = contentEncoding.getValue();

                // Only a Content-Encoding containing gzip is unzipped; any other body is read as
                // text, in UTF-8 unless the entity declares a charset.
                if (value != null && value.contains("gzip")) {

                    byte[] data = new byte[8192];

                    ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(
                            data.length);

                    InputStream inputStream = null;

                    try {

                        inputStream = new GZIPInputStream(entity.getContent());

                        while (true) {

                            // Reads 8192-byte chunks into a growing buffer until read returns -1
                            // at end of stream.
                            int n = inputStream.read(data, 0, data.length);

                            if (n <= 0) {
                                break;
                            }

                            byteArrayBuffer.append(data, 0, n);
                        }
                    } finally {
                        close(inputStream);
                    }

                    // The body must be one JSON object; an array or malformed text throws
                    // JSONException, which the catch rethrows.
                    return new JSONObject(new String(
                                                byteArrayBuffer.buffer(), 0,
                                                byteArrayBuffer.length(),
                                                "UTF-8"));
                }
            }

            return new JSONObject(EntityUtils.toString(entity, "UTF-8"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked rethrow as in OttCrashes, keeping the original exception type.
        throw (T) thrown;
    }
}
