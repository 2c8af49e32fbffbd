/*
 * Static helpers for the greeting-card feature: they map a card index to a drawable resource,
 * build timestamped image file names, load bitmaps from assets, read a UTF-8 stream into one
 * string, write a bitmap into the greeting-card directory and split text into lines. The only
 * state is the constant drawable table, so the methods can be called in any order. saveBitmap
 * chooses PNG or JPEG from the extension that createFileName puts on the name.
 */
package com.obrilor.remotecontrol.tools.greetingcard;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class FileNameUtil {
    /**
     * The array order, not the resource names, decides which drawable an index gets: index 0
     * yields gc_4 and index 1 yields gc_0.
     */
    private static final int[] cardDrawableIds = {R.drawable.gc_4, R.drawable.gc_0, R.drawable.gc_2, R.drawable.gc_1, R.drawable.gc_3};

    public static int getCardDrawable(int index) {
        // Any index outside 0..4, such as -1 or 5, yields 0 instead of throwing.
        return (index >= 0 && index < cardDrawableIds.length) ? cardDrawableIds[index] : 0;
    }

    /**
     * Produces "greetingcard_" plus 14 digits of local time from year down to second, then ".png"
     * or ".jpg". Two calls in the same second give the same name, and saveBitmap then replaces the
     * earlier file.
     */
    public static String createFileName(boolean isPng) {
        SimpleDateFormat fMt = new SimpleDateFormat("yyyyMMddHHmmss");
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it like any other
        // Date.
        Date date = new Date(System.currentTimeMillis());
        return "greetingcard_"+fMt.format(date)+(isPng?".png":".jpg");
    }

    /**
     * Returns null when the asset cannot be opened or BitmapFactory cannot decode its bytes.
     */
    public static Bitmap loadAssetBitmap(String filename) {
        AssetManager assets = FunApplication.getInstance().getResources().getAssets();
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = assets.open(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Lines are appended without their separators, so "a\nb" comes back as "ab". A read error
     * partway through returns whatever was read before it. The stream is not closed here.
     */
    public static String readStream(InputStream inStream) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(inStream, "utf-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        BufferedReader buffer=new BufferedReader(reader);
        String line ;  //用来保存每行读取的内容
        StringBuffer sb = new StringBuffer("");
        try {
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns the full path of the written file. It returns null when the directory or name is
     * empty, the image is null, compression fails, or the extension is neither "png" nor "jpg"
     * (for example "card.jpeg").
     */
    public static String saveBitmap(Bitmap image, String filename, boolean notify) {
        String destDir = StorageUtils.getGreetingCardDir();
        if (TextUtils.isEmpty(destDir) || TextUtils.isEmpty(filename) || image == null) {
            return null;
        }
        String fileName = destDir+File.separator+filename;
        File file = new File(fileName);
        // Deleting first makes the new image replace any file of the same name instead of writing
        // over it in place.
        if (file.exists()) {
            file.delete();
        }
        boolean ok = false;
        FileOutputStream out = null;
        try {
            out=new FileOutputStream(file);
            // With no dot, lastIndexOf gives -1 and ext becomes the whole name, which matches
            // neither format.
            int index = filename.lastIndexOf(".");
            String ext = filename.substring(index+1);
            if (ext.equals("png")) {
                // Android ignores the quality argument for PNG, which is lossless. JPEG is written
                // at quality 90.
                ok = image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            else if (ext.equals("jpg")) {
                ok = image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
            out.close();
            // The MIME type comes from the same extension that chose the format, so the media scan
            // indexes the file with a type that matches its contents.
            if (notify) {
                MimeTypeMap mtps = MimeTypeMap.getSingleton();
                String mimetype = mtps.getMimeTypeFromExtension(ext);
                CommonUtils.scanMedia(FunApplication.getInstance(), fileName, mimetype);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // This covers the path where compress or flush throws before out.close() is reached.
            FileUtils.closeQuietly(out);
        }
        return ok?fileName:null;
    }

    /**
     * Splits only on '\n' and keeps any '\r'. Null or empty text returns null, not an empty array.
     * For example, "ab\ncd" gives ["ab","cd"] and "a\n\nb" gives ["a","","b"]. A trailing newline
     * adds no empty element, so "ab\n" gives ["ab"].
     */
    public static String[] splitLines(String text) {
        SparseArray<String> arr = null;
        String[] lines = null;
        if (!TextUtils.isEmpty(text)) {
            arr = new SparseArray<>();
            StringBuffer stringBuffer = new StringBuffer();
            int idx=0;
            for (int i = 0; i < text.length(); ++i) {
                char word = text.charAt(i);
                if (word != '\n') {
                    stringBuffer.append(String.valueOf(word));
                    // The last character closes the final line when the text does not end in '\n'.
                    // Without this check the last line would be lost.
                    if (i==text.length()-1) {
                        arr.put(idx++, stringBuffer.toString());
                        stringBuffer.setLength(0);
                    }
                }
                else {
                    arr.put(idx++, stringBuffer.toString());
                    stringBuffer.setLength(0);
                }
            }

            if (arr != null && arr.size() > 0) {
                int s = arr.size();
                lines = new String[s];
                // Keys were assigned as 0,1,2… in order, so each key maps directly to its array
                // position.
                for (int i = 0; i < s; ++i) {
                    lines[i] = arr.get(i);
                }
            }
        }
        return lines;
    }

    public static final String sendBlessingType = "send_blessing";
}
