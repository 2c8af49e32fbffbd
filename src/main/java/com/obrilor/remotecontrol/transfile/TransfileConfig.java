/*
 * Describes a file to push: its name, length, content Uri and package name. Uri is not
 * Serializable, so the field is transient, written out as its string form by writeObject and
 * rebuilt with Uri.parse in readObject.
 */
package com.obrilor.remotecontrol.transfile;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
*推送配置
 */
public class TransfileConfig implements Serializable {

      private static final long serialVersionUID = -6426753826444278108L;

      private String fileName;

      private long fileLength;

      private transient Uri fileUri;

      private String packageName;

      public String getFileName() {
          return fileName;
      }

      public Uri getFileUri() {
          return fileUri;
      }

      public long getFileLength() {
          return fileLength;
      }

      public String getPackageName() {
          return packageName;
      }

      public void setFileName(String apkFileName) {
          fileName = apkFileName;
      }

      public void setFileUri(Uri apkPath) {
          fileUri = apkPath;
      }

      public void setFileLength(long length) {
          fileLength = length;
      }

      public void setPackageName(String packageName) {
          this.packageName = packageName;
      }

      /**
       * The Uri string is written after the default fields, and readObject must read it at that
       * same position; a null Uri round-trips as null.
       */
      private void writeObject(ObjectOutputStream out) throws IOException {
          out.defaultWriteObject();
          out.writeObject(fileUri == null ? null : fileUri.toString());
      }

      private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
          in.defaultReadObject();
          String uri = (String) in.readObject();
          fileUri = uri == null ? null : Uri.parse(uri);
      }
}
