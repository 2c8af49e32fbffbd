/*
 * Sends a Wi-Fi name and password as sound. The static block loads a native library, and setup
 * raises the music stream volume and gives a VoicePlayer a table of 19 frequencies. The user picks
 * a network through WifiListActivity. A successful pick puts its name in the label and enables the
 * send button. Send encodes the label text and the typed password with a.a and plays the result.
 */
package com.obrilor.remotecontrol.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.utils.NetworkUtils;

import voice.encoder.VoicePlayer;
import voice.encoder.a;

public class WifiSettingActivity extends Activity {

    /**
     * Request code used to start WifiListActivity and matched again in onActivityResult.
     */
    public static final int REQUEST_WIFI_LIST_CODE = 88;
    private Button mBtnSend;
    EditText mPasswordEdit;
    TextView mWifiNameText;
    private VoicePlayer mVoicePlayer;

    static {
        // Runs once when the class is initialized, before any VoicePlayer is created in
        // initVoicePlayer.
        System.loadLibrary("voiceRecog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        initViews();
        initVoicePlayer();
    }


    /**
     * 自动设置音量为某个值
     */
    private void autoSetAudioVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: a maximum of 15 gives (int)(15 * 0.8) = 12. The flags value 0 changes the
        // volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (max * 0.8), 0);
    }
    

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btnBack:

                finish();
                break;
            case R.id.btnSelectWifi: {
                Intent intent = new Intent(WifiSettingActivity.this, WifiListActivity.class);
                startActivityForResult(intent, REQUEST_WIFI_LIST_CODE);
                break;
            }

            case R.id.btnSend: {
                // After a pick the label holds just the SSID returned by WifiListActivity, and
                // that text is what gets encoded.
                String wifiName = mWifiNameText.getText().toString();
                String passwd = mPasswordEdit.getText().toString();
                sendVoiceData(wifiName, passwd);
                break;
            }

            default:
                break;
            }
        }

    };

    /**
     * 初始化view
     */
    private void initViews() {
        findViewById(R.id.btnBack).setOnClickListener(mClickListener);
        findViewById(R.id.btnSelectWifi).setOnClickListener(mClickListener);

        mBtnSend = (Button) findViewById(R.id.btnSend);
        mBtnSend.setOnClickListener(mClickListener);
        
        mWifiNameText = (TextView) findViewById(R.id.wifiName);
        mPasswordEdit = (EditText) findViewById(R.id.passwordEdit);
        
        mWifiNameText.setText("");
        // Send stays disabled until onActivityResult receives a network name.
        mBtnSend.setEnabled(false);
    }
    
    /**
     * 初始化播放器
     */
    private void initVoicePlayer(){
        autoSetAudioVolume();
        // The table runs 4000, 4150, 4300 and so on up to 4000 + 18 * 150 = 6700.
        int[] freqs = new int[19];
        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = i * 150 + 4000;
        }

        mVoicePlayer = new VoicePlayer();
        mVoicePlayer.setFreqs(freqs);
    }

    final void sendVoiceData(String ssid, String passwd) {
        mVoicePlayer.play(a.a(ssid, passwd), 1, 200);
    }

    private void setWifiName() {
        String wifiName = NetworkUtils.getConnectWifiSSID(this);
        if (wifiName == null) {
            SpannableString ss = new SpannableString("请选择要连接的wifi");
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWifiNameText.setText(ss);
            mWifiNameText.setMovementMethod(LinkMovementMethod.getInstance());
            mBtnSend.setEnabled(false);
            
        } else if (wifiName.length() > 0) {
            String realName = wifiName.substring(1, wifiName.length() - 1);
            mWifiNameText.setText("当前WiFi：" + realName);
            mBtnSend.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * 页面切换的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data leaves the label and the send button
        // unchanged.
        if (requestCode == REQUEST_WIFI_LIST_CODE && resultCode == RESULT_OK && data != null) {
            String wifiName = data.getStringExtra(WifiListActivity.EXTRA_WIFI_NAME);
            mWifiNameText.setText(wifiName);
            mBtnSend.setEnabled(true);
        }
    }

    
}
