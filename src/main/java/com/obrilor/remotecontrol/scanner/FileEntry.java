package com.obrilor.remotecontrol.scanner;

import com.obrilor.remotecontrol.scanner.classifier.IFileClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One file or directory found by a scan (by FileLister, by libscan or from MediaStore), with the
 * category codes of the classifiers that accept it. lastModifyTime is in seconds. Entries order
 * by lastModifyTime.
 */
public class FileEntry implements Comparable<FileEntry> {

    private String path;
    private String name;
    private long size;
    private long lastModifyTime;
    private boolean isDirectory;
    private boolean isEmptyDir;
    private List<Integer> types;

    public FileEntry() {
    }

    public FileEntry(File file, boolean isDirectory) {
        this.path = file.getAbsolutePath();
        this.name = file.getName();
        this.isDirectory = isDirectory;
        this.size = isDirectory ? 0 : file.length();
        this.lastModifyTime = file.lastModified() / 1000;
        if (isDirectory) {
            String[] children = file.list();
            this.isEmptyDir = children == null || children.length == 0;
        }
    }

    public FileEntry(FileEntry other) {
        this.path = other.path;
        this.name = other.name;
        this.size = other.size;
        this.lastModifyTime = other.lastModifyTime;
        this.isDirectory = other.isDirectory;
        this.isEmptyDir = other.isEmptyDir;
        this.types = other.types == null ? null : new ArrayList<>(other.types);
    }

    /**
     * Adds the type of every classifier that accepts this entry; with mutex only the first one.
     */
    public void calculateFileTypes(List<IFileClassifier> classifiers, boolean mutex) {
        for (IFileClassifier classifier : classifiers) {
            if (classifier.accept(this)) {
                if (types == null) {
                    types = new ArrayList<>();
                }
                types.add(classifier.getType());
                if (mutex) {
                    break;
                }
            }
        }
    }

    /**
     * The lower-case extension without the dot, "" when the name has none.
     */
    public String getSuffix() {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public List<Integer> getTypes() {
        return types;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public boolean isEmptyDir() {
        return isEmptyDir;
    }

    @Override
    public int compareTo(FileEntry other) {
        return Long.compare(lastModifyTime, other.lastModifyTime);
    }
}
