/*
 * Accepts any entry that is a directory, empty or not; files and null are rejected.
 */
package com.obrilor.remotecontrol.scanner.classifier;

import com.obrilor.remotecontrol.scanner.FileEntry;

public class NormalDirClassifier extends BaseClassifier {

	public NormalDirClassifier(int type) {
		super(type);
	}

	@Override
	public boolean accept(FileEntry file) {
		return file == null ? false : file.isDirectory();
	}
}
