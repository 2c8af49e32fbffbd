/*
 * Inflates the program_fragment layout for display. It also offers static helpers: isSdcardExit
 * checks that external storage is mounted, and getWavFilePath returns the path of a fixed WAV file
 * name at the storage root, or an empty string when storage is not mounted.
 */
package com.obrilor.remotecontrol.ui.fragment;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.remotecontrol.R;

import java.io.File;

public class ProgramFragment extends Fragment {

    private MediaRecorder mRecorder;
    private final static String TAG = "ProgramFragment";
    private final static String AUDIO_WAV_FILENAME = "FinalAudio.wav";
    private File home = null, path = null;
    private String temp = "recaudio_";


    /**
     * Example: with storage mounted it returns the storage directory's absolute path plus
     * "/FinalAudio.wav"; otherwise it returns "".
     */
    public static String getWavFilePath() {
        String filepath = "";
        if (isSdcardExit()) {
            filepath =  android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AUDIO_WAV_FILENAME;
        } else {
            filepath = "";
        }
        return filepath;
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so read-only or removed storage returns false.
     */
    public static boolean isSdcardExit() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.program_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }



}
