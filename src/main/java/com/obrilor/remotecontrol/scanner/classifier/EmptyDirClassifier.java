/*
 * Matches entries that FileEntry reports as empty directories; a null entry never match.
 */
package com.obrilor.remotecontrol.scanner.classifier;

import com.obrilor.remotecontrol.scanner.FileEntry;

public class EmptyDirClassifier extends BaseClassifier {

	public EmptyDirClassifier(int type) {
		super(type);
	}

	@Override
	public boolean accept(FileEntry file) {
		return file == null ? false : file.isEmptyDir();
	}
}
