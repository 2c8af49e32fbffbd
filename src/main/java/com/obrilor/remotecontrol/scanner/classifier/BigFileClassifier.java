/*
 * Matches non-directory entries whose size is at least the threshold, so a file exactly at the
 * threshold counts. Null entries and directories never match.
 */
package com.obrilor.remotecontrol.scanner.classifier;

import com.obrilor.remotecontrol.scanner.FileEntry;

public class BigFileClassifier extends BaseClassifier {
	private long mSizeThreshold;

	public BigFileClassifier(int type, long sizeThreshold) {
		super(type);
		mSizeThreshold = sizeThreshold;
	}

	@Override
	public boolean accept(FileEntry file) {
		if (file == null) {
			return false;
		}
		if (!file.isDirectory()) {
			if (file.getSize() >= mSizeThreshold) {
				return true;
			}
		}
		return false;
	}
}
