/*
 * Manages the segments of one recording under a root directory. Each new clip gets a numbered file
 * in the tmp subdirectory, and mergeClips concatenates the clip files' audio and video tracks into
 * one MP4 in a timestamped session directory. Clips live in a list alongside a current-clip
 * pointer that createClip sets and deleteCurrentClip clears. The constructor empties tmp,
 * releaseClips deletes every clip's files, and discardSession removes the last merge output
 * directory.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.text.TextUtils;

import com.obrilor.remotecontrol.util.TimeUtils;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频截取器
 */
public class VideoClipper implements Serializable {

    private String rootPath;//分段视频根目录
    private String tempPath;//缓存文件目录
    private String sessionDir;//本次截取的文件目录
    private String outputPath;//输出路径
    private String outputName;//输出名称
    private String suffix;//文件拓展名
    private String mimeType;//视频格式
    /**
     * Length in bytes of the last merged file; set only after mergeClips writes successfully, 0
     * before that.
     */
    private long outputSize;//输出文件大小
    private List<VideoClip> clips = new ArrayList<>();//视频片段
    private VideoClip currentClip;//当前视频片段
    private int frameRate;//帧率

    public VideoClipper(String rootPath, String suffix, String mimeType) {
        this.rootPath = rootPath;
        this.suffix = suffix;
        this.mimeType = mimeType;
        createDirectory(rootPath);
        this.tempPath = rootPath + File.separator + "tmp";
        // Removes leftovers from an earlier run before new clip files are written into tmp.
        clearDirectory(tempPath);
        createDirectory(tempPath);
    }

    private void clearDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        // Only direct entries are deleted; a subdirectory that still holds files stays, because
        // File.delete removes only empty directories.
        if (!dir.exists() || dir.listFiles() == null) {
            return;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    private void deleteDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists() || dir.listFiles() == null) {
            return;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                // Recurses into subdirectories first, so the final dir.delete finds the directory
                // empty.
                deleteDirectory(file.getAbsolutePath());
            } else if (file.isFile()) {
                deleteFile(file);
            }
        }
        dir.delete();
    }

    private void createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void removeMissingClips() {
        if (clips != null && clips.size() > 0) {
            for (Iterator<VideoClip> iterator = clips.iterator(); iterator.hasNext(); ) {
                VideoClip clip = iterator.next();
                // Drops clips whose video file is gone, so later merges and durations skip them.
                if (clip != null && !new File(clip.getPath()).exists()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 合并视频片段
     */
    public boolean mergeClips() {
        if (clips != null && clips.size() > 0) {
            List<Movie> movies = new LinkedList<>();
            boolean sessionCreated = false;
            try {
                for (VideoClip clip : clips) {
                    if (clip == null) {
                        continue;
                    }
                    // Movies are gathered in list order, which is creation order, so the merged
                    // video plays clips in that order; a null movie is skipped.
                    Movie movie = Mp4MovieLoader.createMovieFromPath(clip.getPath());

                    if (movie != null) {
                        movies.add(movie);
                    }
                }

                List<Track> videoTracks = new LinkedList<>();
                List<Track> audioTracks = new LinkedList<>();
                for (Movie m : movies) {
                    for (Track track : m.getTracks()) {
                        // Tracks are sorted by handler type: "soun" is audio, "vide" is video, and
                        // any other handler is ignored.
                        if ("soun".equals(track.getHandler())) {
                            audioTracks.add(track);
                        } else if ("vide".equals(track.getHandler())) {
                            videoTracks.add(track);
                        }
                    }
                }
                Movie outputMovie = new Movie();
                // Both kinds are required; returning false here still runs the finally block that
                // closes the loaded tracks.
                if (audioTracks.size() > 0 && videoTracks.size() > 0) {
                    outputMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                    outputMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                } else {
                    return false;
                }

                String timestamp = TimeUtils.formatTimestampWithPattern(System.currentTimeMillis() + "", "yyyyMMdd_HHmmss");
                // The directory and file name use the current time to the second in
                // yyyyMMdd_HHmmss form, so merges within the same second share them.
                sessionDir = rootPath + File.separator + timestamp;
                // Set before the directory is created, so any IOException after this point makes
                // the catch block delete the session directory.
                sessionCreated = true;
                createDirectory(sessionDir);
                outputName = "video_" + timestamp + suffix;
                outputPath = sessionDir + File.separator + outputName;
                File outputFile = new File(outputPath);
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                // The channel is closed in its own finally so the file handle is released even
                // when building or writing fails.
                FileChannel fc = new RandomAccessFile(outputFile, "rw").getChannel();
                try {
                    new DefaultMp4Builder().build(outputMovie).writeContainer(fc);
                } finally {
                    fc.close();
                }
                // Read after the channel is closed, so it measures the fully written file.
                outputSize = outputFile.length();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                if (sessionCreated) {
                    discardSession();
                }
            } finally {
                // The clips' files are read until the merged file is written; closing a track
                // closes the file it came from.
                for (Movie m : movies) {
                    for (Track track : m.getTracks()) {
                        try {
                            track.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * The index is one past the highest index in the list, so each clip's files are named tmp_<index>. For example,
     * with clips 0–2, deleting the current clip lets the next clip reuse index 2.
     */
    public VideoClip createClip(int cameraId) {
        VideoClip clip = new VideoClip();
        clip.setCameraId(cameraId);
        clip.setIndex(nextClipIndex());
        clip.setPath(tempPath + File.separator + "tmp_" + clip.getIndex() + suffix);
        clip.setScreenshotPath(tempPath + File.separator + "tmp_" + clip.getIndex() + ".jpg");
        clip.setStartTime(System.currentTimeMillis());
        clip.setState(VideoClip.STATE_RECORDING);
        File clipFile = new File(clip.getPath());
        // A stale file with the same tmp name is removed so the new recording starts from nothing.
        if (clipFile.exists()) {
            clipFile.delete();
        }
        currentClip = clip;
        clips.add(clip);
        return clip;
    }

    private int nextClipIndex() {
        // Returns 0 for an empty list; otherwise one above the highest index, e.g. indices 0 and 3
        // give 4, so gaps are never refilled.
        int next = 0;
        for (VideoClip c : clips) {
            if (c != null && c.getIndex() >= next) {
                next = c.getIndex() + 1;
            }
        }
        return next;
    }

    /**
     * 删除一个文件
     */
    public void deleteFile(File file) {
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 放弃本次生成文件
     */
    public void discardSession() {
        // With no session, sessionDir is null and deleteDirectory returns at once.
        deleteDirectory(sessionDir);
        sessionDir = null;
    }

    /**
     * 释放资源并清空缓存文件
     */
    public void releaseClips() {
        for (VideoClip clip : clips) {
            if (clip == null) {
                continue;
            }
            clip.deleteFiles();
        }
        // After per-clip deletion, this also removes any other files left in tmp.
        clearDirectory(tempPath);
        clips.clear();
    }

    public VideoClip getCurrentClip() {
        if (currentClip == null && this.clips.size() > 0) {
            // After deleteCurrentClip clears the pointer, this falls back to the last clip in the
            // list.
            currentClip = this.clips.get(this.clips.size() - 1);
        }
        return currentClip;
    }

    public long getTotalDuration() {
        long totalDuration = 0;
        for (VideoClip clip : clips) {
            if (clip == null) {
                continue;
            }
            // A clip still recording contributes its live elapsed time, so the total grows between
            // calls.
            totalDuration += clip.getDuration();
        }
        return totalDuration;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public List<VideoClip> getClips() {
        // Returns the live list, so changes made by callers alter the clipper's own clips.
        return clips;
    }

    public long getOutputSize() {
        return outputSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getOutputName() {
        return outputName;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void deleteCurrentClip() {
        // Does nothing unless the current clip is in the list; otherwise its files go and the
        // pointer is cleared for getCurrentClip to refill.
        if (clips.contains(currentClip)) {
            currentClip.deleteFiles();
            clips.remove(currentClip);
            currentClip = null;
        }
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }
}
