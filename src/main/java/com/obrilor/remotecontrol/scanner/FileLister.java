/*
 * Lists files under one or more root paths to a given depth and tags each entry with types from
 * classifiers, which are split into file and directory groups by type code. Listing is done either
 * by a native lister, whose handle comes from nativeInit, or by plain java.io recursion. Scan
 * settings must be set before listing, because each listing call frees the native handle when it
 * returns and leaves the instance with handle 0.
 */
package com.obrilor.remotecontrol.scanner;

import android.util.Log;

import com.obrilor.remotecontrol.scanner.classifier.IFileClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileLister {
    private List<File> mPath;
    private List<IFileClassifier> mFileClassifier;
    private List<IFileClassifier> mDirClassifier;

    private ScanSettings mScanSettings;
    /**
     * Native handle; 0 means none was created or it was already freed.
     */
    private int mNativeFileLister = 0;
    /**
     * Selects the native branch of the three-argument listFileNLayer, and is shared by all
     * instances.
     */
    private static boolean mNativeListDir = true;

    boolean mMutex;
    int mDepth;
    /**
     * Per instance, so a constructor call with isNative changes the mode of that instance only.
     */
    private boolean sNative = true;

    public void setScanSettings(ScanSettings settings) {
        mScanSettings = settings;
        // A null settings object is stored but not passed to the native side.
        if (settings != null) {
            nativeSetScanSettings(this.mNativeFileLister, mScanSettings);
        }
    }

    public void destroy() {
        nativeDestroy(mNativeFileLister);
        mNativeFileLister = 0;
    }

    /**
     * Codes 0 to 5 and 8 go to file classifiers and 6 and 7 to directory classifiers; anything
     * else, such as -1, is dropped. The lists are created lazily, so a group with no classifier
     * stays null and its entries are left untyped.
     */
    private void initClassifier(List<IFileClassifier> fileClassifiers) {
        if (fileClassifiers == null) {
            return;
        }
        for (IFileClassifier fileClassifier : fileClassifiers) {
            int type = fileClassifier.getType();
            switch (type) {
                case EntityType.ENTITY_TYPE_AUDIO:
                case EntityType.ENTITY_TYPE_VIDEO:
                case EntityType.ENTITY_TYPE_IMAGE:
                case EntityType.ENTITY_TYPE_APK:
                case EntityType.ENTITY_TYPE_TEXT:
                case EntityType.ENTITY_TYPE_COMPRESS:
                case EntityType.ENTITY_TYPE_BIG_FILE:
                    if (mFileClassifier == null) {
                        mFileClassifier = new ArrayList<>();
                    }
                    mFileClassifier.add(fileClassifier);
                    break;
                case EntityType.ENTITY_TYPE_DIR:
                case EntityType.ENTITY_TYPE_EMPTY_DIR:
                    if (mDirClassifier == null) {
                        mDirClassifier = new ArrayList<>();
                    }
                    mDirClassifier.add(fileClassifier);
                    break;
            }
        }
    }

    /**
     * Always allocates a native handle but sets no paths, so the no-argument listFileNLayer
     * returns null here.
     */
    public FileLister() {
        mNativeFileLister = nativeInit();
    }

    public FileLister(List<File> path, List<IFileClassifier> fileClassifier, int depth, boolean mutex, boolean isNative) {
        mPath = path;
        mDepth = depth;
        mMutex = mutex;
        sNative = isNative;
        initClassifier(fileClassifier);
        if (sNative) {
            mNativeFileLister = nativeInit();
        }
    }

    /**
     * Adds files up to depth levels below rootPath. A directory is added itself only when it is
     * empty, and an unreadable one (null listing) adds nothing. Example with depth 1: root/a/b.txt
     * is added, but root/a/c/d.txt is not, because c is reached with depth 0 and skipped.
     */
    private void listFileNLayer(File rootPath, int depth, List<File> dest) {
        if (!rootPath.isDirectory()) {
            dest.add(rootPath);
            return;
        }
        File[] files = rootPath.listFiles();
        if (files != null && files.length > 0) { //ls 目录出来的不空
            for (File file : files) {
                if (file.isDirectory()) {
                    if (depth > 0) {
                        listFileNLayer(file, depth - 1, dest);
                    }
                } else {
                    dest.add(file);
                }
            }
        } else if (files != null) { //空列表
            dest.add(rootPath);
        }
    }

    public ListFileResult listFileNLayer() {
        if (mPath == null) {
            return null;
        }
        ListFileResult result = new ListFileResult();
        if (sNative) {
            for (File path : mPath) {
                ListFileResult r = (ListFileResult) nativeListFileNLayer(mNativeFileLister, path.getParent(), path.getName(), mDepth);
                if (r != null) {
                    result.addResult(r);
                }
            }

            // Freed after all roots are listed, so later native calls on this instance pass handle
            // 0.
            nativeDestroy(mNativeFileLister);
            mNativeFileLister = 0;

            // Native results are classified here in Java, with the mutex flag passed through to
            // each entry.
            List<FileEntry> foundEntries = result.getFoundEntries();
            for (FileEntry e : foundEntries) {
                if (e.isDirectory()) {
                    if (mDirClassifier != null) {
                        e.calculateFileTypes(mDirClassifier, mMutex);
                    }
                } else {
                    if (mFileClassifier != null) {
                        e.calculateFileTypes(mFileClassifier, mMutex);
                    }
                }
            }
        } else {
            List<File> files = new ArrayList<>();
            for (File path : mPath) {
                listFileNLayer(path, mDepth, files);
            }
            for (File f : files) {
                FileEntry entry;
                // The only directories in this list are empty ones, since the helper adds a
                // directory only when its listing is empty.
                if (f.isDirectory()) {
                    entry = new FileEntry(f, true);
                    if (mDirClassifier != null) {
                        entry.calculateFileTypes(mDirClassifier, mMutex);
                    }
                } else {
                    entry = new FileEntry(f, false);
                    if (mFileClassifier != null) {
                        entry.calculateFileTypes(mFileClassifier, mMutex);
                    }
                }
                result.addEntry(entry);
            }
        }

        return result;
    }

    /**
     * Lists one directory. In the Java branch, depth 1 lists the direct children only and records
     * each subdirectory as a remained dir, while depth 2 also lists their children and records the
     * grandchildren. No classifier runs here, and a missing or non-directory path returns null.
     */
    public ListFileResult listFileNLayer(String parentDir, String name, final int depth) {
        if (mNativeListDir) {
            Log.i("FileLister","-----------------");
            ListFileResult result = (ListFileResult) nativeListFileNLayer(mNativeFileLister, parentDir, name, depth);
            nativeDestroy(mNativeFileLister);
            mNativeFileLister = 0;
            return result;
        }

        File parent = new File(parentDir + File.separator + name);
        if (!parent.isDirectory()) {
            return null;
        }

        ListFileResult result = new ListFileResult();

        File[] files = parent.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (depth > 1) {
                        result.addResult(listFileNLayer(file.getParent(), file.getName(), depth - 1));
                    } else {
                        result.addRemainedDir(file.getParent(), file.getName());
                    }
                } else {
                    result.addEntry(new FileEntry(file, false));
                }
            }
        }
        return result;
    }


    private native int nativeInit();

    private native void nativeDestroy(int nativeFileLister);

    //返回其实是ListFileResult
    private native Object nativeListFileNLayer(int nativePtr, String dir, String name, int n);

    private native void nativeSetScanSettings(int nativeFileLister, ScanSettings settings);
}
