/*
 * Builds the JSON request strings for the proxy with android.util.JsonWriter. Each request is an
 * object with an integer cmd (1 task list, 2 query, 3 manage, 4 global params, 5 message) and a
 * param object. Each build method opens it with beginRequest or beginSimpleRequest, writes its
 * fields, closes it with the matching end method, and returns the text, or null on IOException.
 */
package app.device;

import android.annotation.SuppressLint;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

@SuppressLint("NewApi")
public final class P2pRequestFactory
{
    private static final String TAG = "P2PRequestFactory";

    private P2pRequestFactory()
    {
    }

    /**
     * Leaves the writer inside param.manage_param_list, so it must be closed with
     * endManageRequest, which ends the array and both objects.
     */
    private static JsonWriter beginRequest(Writer writer, int cmd) throws IOException
    {
        JsonWriter jw = new JsonWriter(writer);
        jw.beginObject();
        jw.name("cmd").value(cmd);
        jw.name("param");
        jw.beginObject();
        jw.name("manage_param_list");
        jw.beginArray();
        return jw;
    }

    private static JsonWriter beginSimpleRequest(Writer writer, int cmd) throws IOException
    {
        JsonWriter jw = new JsonWriter(writer);
        jw.beginObject();
        jw.name("cmd").value(cmd);
        jw.name("param");
        jw.beginObject();
        return jw;
    }

    /**
     * Writes one task under cmd 1:
     * {"cmd":1,"param":{"task_list":[{"task_type":..,"url":..,"file_name":..,"media_store_type":1,"available_memory":..,"preloaded":..}]}}.
     */
    public static String buildTaskListRequest(int taskType, String url, String fileName, long availableMemory, boolean preload)
    {
        try
        {
            StringWriter writer = new StringWriter();
            JsonWriter jw = beginSimpleRequest(writer, 1);
            jw.name("task_list");
            jw.beginArray();
            jw.beginObject();
            jw.name("task_type").value(taskType);
            jw.name("url").value(url);
            jw.name("file_name").value(fileName);
            jw.name("media_store_type").value(1L);
            jw.name("available_memory").value(availableMemory);
            jw.name("preloaded").value(preload);
            jw.endObject();
            jw.endArray();
            endSimpleRequest(jw);
            return writer.toString();
        }
        catch (IOException e)
        {
            e.getMessage();
        }
        return null;
    }

    /**
     * Writes one manage entry per keyid, each repeating infohash and file_name. For example, {2,
     * 5} with hash h and file a gives
     * [{"infohash":"h","file_name":"a","keyid":2},{"infohash":"h","file_name":"a","keyid":5}]. An
     * empty array yields an empty list.
     */
    public static String buildManageRequest(String fileName, String infohash, int[] params)
    {
        try
        {
            StringWriter writer = new StringWriter();
            JsonWriter jw = beginRequest(writer, 3);
            for (int i = 0; i < params.length; i++)
            {
                jw.beginObject();
                jw.name("infohash").value(infohash);
                jw.name("file_name").value(fileName);
                jw.name("keyid").value(params[i]);
                jw.endObject();
            }
            endManageRequest(jw);
            return writer.toString();
        }
        catch (IOException e)
        {
            e.getMessage();
        }
        return null;
    }

    /**
     * Pairs key[i] with value[i] while walking key, so value must be at least as long as key.
     */
    public static String buildGlobalParamRequest(int[] key, int[] value)
    {
        try
        {
            StringWriter writer = new StringWriter();
            JsonWriter jw = beginSimpleRequest(writer, 4);
            jw.name("global_param_list");
            jw.beginArray();
            for (int i = 0; i < key.length; i++)
            {
                jw.beginObject();
                jw.name("keyid").value(key[i]);
                jw.name("value").value(value[i]);
                jw.endObject();
            }
            jw.endArray();
            endSimpleRequest(jw);
            return writer.toString();
        }
        catch (IOException e)
        {
            e.getMessage();
        }
        return null;
    }

    /**
     * The single entry uses the key "filename", while the task and manage requests use
     * "file_name".
     */
    public static String buildQueryRequest(String fileName, String infohash, int mode)
    {
        try
        {
            StringWriter writer = new StringWriter();
            JsonWriter jw = beginSimpleRequest(writer, 2);
            jw.name("mode").value(mode);
            jw.name("infohash_list");
            jw.beginArray();
            jw.beginObject();
            jw.name("infohash").value(infohash);
            jw.name("filename").value(fileName);
            jw.endObject();
            jw.endArray();
            endSimpleRequest(jw);
            return writer.toString();
        }
        catch (IOException e)
        {
            e.getMessage();
        }
        return null;
    }

    public static String buildMessageRequest(String message)
    {
        try
        {
            StringWriter writer = new StringWriter();
            JsonWriter jw = beginSimpleRequest(writer, 5);
            jw.name("message").value(message);
            endSimpleRequest(jw);
            return writer.toString();
        }
        catch (IOException e)
        {
            e.getMessage();
        }
        return null;
    }

    private static void endManageRequest(JsonWriter jw) throws IOException
    {
        jw.endArray();
        jw.endObject();
        jw.endObject();
    }

    /**
     * Closes param and the outer object opened by beginSimpleRequest.
     */
    private static void endSimpleRequest(JsonWriter jw) throws IOException
    {
        jw.endObject();
        jw.endObject();
    }
}
