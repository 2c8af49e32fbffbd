/*
 * Scan listener; ScanManager's thread calls onScanStart before listing and onScanFinished after.
 */
package com.obrilor.remotecontrol.scanner;

public interface IScanResultCallback {
	void onScanStart();
	void onScanning();
	void onScanFinished();
    void onScanError();
}
