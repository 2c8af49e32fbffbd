/*
 * Stores the category number that getType reports and leaves the match test, accept, to
 * subclasses.
 */
package com.obrilor.remotecontrol.scanner.classifier;

import com.obrilor.remotecontrol.scanner.FileEntry;

public abstract class BaseClassifier implements IFileClassifier {
	private int mType;

	public BaseClassifier(int type) {
		mType = type;
	}

	@Override
	public abstract boolean accept(FileEntry file);

	@Override
	public int getType() {
		return mType;
	}
}
