/*
 * Same scanner, but a code is accepted only when it is a TV bind code. Any other text shows a
 * toast and restarts decoding, and no browser is opened. The reported event has 2 as its third
 * value.
 */
package com.obrilor.remotecontrol.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.obrilor.remotecontrol.report.EventReporter;
import com.obrilor.remotecontrol.report.ReportEvent;
import com.google.zxing.Result;

public class ScanBarCodeForBindPhoneActivity extends ScanBarCodeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void handleDecode(Result result) {

		playBeepSoundAndVibrate();
		String resultString = result.a();
		if (resultString.equals("")) { // 扫不出结果
			this.restartPreviewAndDecode();
		} else {
			if (!processFunTVBarCode(resultString)) {
				// processFunTVBarCode handles restarting on success, so decoding restarts here
				// only when it returns false.
				Toast.makeText(this, "请扫描示例二维码", 0).show();
				this.restartPreviewAndDecode();
			}
		}

		ReportEvent event = new ReportEvent(1, 0,
				2, isFocus ? 0 : 1);
		EventReporter.getInstance().report(event);
		
	}
	

}
