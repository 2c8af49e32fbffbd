/*
 * Collects listing output in two insertion-ordered lists: found file entries, and directories left
 * unvisited as (parent path, name) pairs. addResult appends another result's lists. The getters
 * return the live lists, so clearing them empties this result.
 */
package com.obrilor.remotecontrol.scanner;

import android.util.Pair;

import java.util.LinkedList;
import java.util.List;

public class ListFileResult {
    private LinkedList<Pair<String, String>> mRemainedDirs = new LinkedList<>();
    private LinkedList<FileEntry> mFoundEntries = new LinkedList<>();

    /**
     * 添加一个文件条目
     *
     * @param entry 文件条目
     */
    public void addEntry(FileEntry entry) {
        mFoundEntries.offer(entry);
    }

    /**
     * 添加一个剩余要遍历的目录的根路径
     *
     * @param parentDir 父目录
     * @param name      该目录的文件名
     */
    public void addRemainedDir(String parentDir, String name) {
        mRemainedDirs.offer(new Pair<>(parentDir, name));
    }

    /**
     * 追加一个结果
     *
     * @param result 结果
     */
    public void addResult(ListFileResult result) {
        // Null is ignored, so callers can pass a native listing result directly.
        if (result == null) {
            return;
        }
        mRemainedDirs.addAll(result.getRemainedDirs()); //等效于offer
        mFoundEntries.addAll(result.getFoundEntries());
    }

    public List<FileEntry> getFoundEntries() {
        return mFoundEntries;
    }

    public List<Pair<String, String>> getRemainedDirs() {
        return mRemainedDirs;
    }
}
