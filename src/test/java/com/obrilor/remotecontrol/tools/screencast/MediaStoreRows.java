package com.obrilor.remotecontrol.tools.screencast;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The phone's MediaStore ("media" provider) for tests: rows added by the test, answered by table and _id/_data (= or LIKE '%suffix'). */
public class MediaStoreRows extends ContentProvider {
  private static final List<Map<String, Object>> rows = new ArrayList<>();

  /** Adds a picture ("images") or a video ("video") row for the file. */
  public static synchronized void add(String table, long id, File file, String mime) {
    Map<String, Object> row = new HashMap<>();
    row.put("table", table);
    row.put("_id", id);
    row.put("_data", file.getAbsolutePath());
    row.put("title", file.getName());
    row.put("_display_name", file.getName());
    row.put("mime_type", mime);
    row.put("_size", file.length());
    row.put("width", 640);
    row.put("height", 360);
    row.put("duration", 90_000L);
    row.put("date_modified", 1_700_000_000L - id);
    row.put("date_added", 1_700_000_000L - id);
    rows.add(row);
  }

  public static synchronized void clear() {
    rows.clear();
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
    String path = uri.getPath();
    String[] columns = projection != null ? projection : new String[] {"_id", "_data", "title", "_display_name", "mime_type", "_size", "date_added"};
    MatrixCursor cursor = new MatrixCursor(columns);
    for (Map<String, Object> row : rows) {
      boolean inTable = path.contains("/" + row.get("table") + "/") || path.contains("/file");
      String key = selection == null ? null : selection.contains("_data") ? "_data" : selection.contains("_id") ? "_id" : null;
      String value = key == null ? null : String.valueOf(row.get(key));
      boolean like = selection != null && selection.toLowerCase().contains("like");
      if (!inTable || (key != null && args != null && !(like ? value.toLowerCase().endsWith(args[0].substring(1).toLowerCase())
          : value.equals(args[0])))) continue;
      Object[] values = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
      cursor.addRow(values);
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
