/*
 * Matches files whose getSuffix value is exactly one of the configured strings, by HashSet
 * equality, so letter case must agree.
 */
package com.obrilor.remotecontrol.scanner.classifier;

import com.obrilor.remotecontrol.scanner.FileEntry;

import java.util.HashSet;
import java.util.List;

public class SuffixClassifier extends BaseClassifier {
	private HashSet<String> mSuffixes = new HashSet<String>();

	public SuffixClassifier(int type, List<String> suffixes) {
		super(type);
		// The list is copied, so later changes to the caller's list have no effect.
		mSuffixes.addAll(suffixes);
	}

	@Override
	public boolean accept(FileEntry file) {
		if (file == null) {
			return false;
		}
		return !file.isDirectory() && mSuffixes.contains(file.getSuffix());
	}
}
