package com.obrilor.remotecontrol.tools;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The phone's media store for a test: the files put in it, found by path and opened by id. */
public final class MediaStoreFixture extends ContentProvider {
  private final List<File> files = new ArrayList<>();

  static MediaStoreFixture install() {
    return Robolectric.setupContentProvider(MediaStoreFixture.class, MediaStore.AUTHORITY);
  }

  void add(File file) {
    files.add(file);
    Uri uri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), "" + files.size());
    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
        .registerInputStreamSupplier(uri, () -> {
          try {
            return new java.io.FileInputStream(file);
          } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
          }
        });
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    if (projection == null) projection = new String[] {"_id", "_data", "_display_name", "mime_type", "_size", "duration", "date_added"};
    MatrixCursor c = new MatrixCursor(projection);
    String path = uri.getPath();
    for (int i = 0; i < files.size(); i++) {
      File f = files.get(i);
      boolean video = f.getName().endsWith(".mp4");
      if (args != null && args.length > 0 && !f.getPath().equals(args[0])) continue;
      if (path.contains("thumbnails") || path.contains("/images/") && video || path.contains("/video/") && !video) continue;
      Object[] row = new Object[projection.length];
      for (int k = 0; k < projection.length; k++) {
        switch (projection[k]) {
          case "_id": row[k] = i + 1; break;
          case "_data": row[k] = f.getPath(); break;
          case "title": case "_display_name": row[k] = f.getName(); break;
          case "mime_type": row[k] = f.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg"; break;
          case "_size": row[k] = f.length(); break;
          case "width": row[k] = 1600; break;
          case "height": row[k] = 1200; break;
          case "duration": row[k] = 5000; break;
          case "date_added": row[k] = 1_700_000_000L + i; break;
          default: row[k] = null;
        }
      }
      c.addRow(row);
    }
    return c;
  }

  @Override public boolean onCreate() { return true; }
  @Override public String getType(Uri uri) { return null; }
  @Override public Uri insert(Uri uri, ContentValues values) { return null; }
  @Override public int delete(Uri uri, String s, String[] a) { return 0; }
  @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
