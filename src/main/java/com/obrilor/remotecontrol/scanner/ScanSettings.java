/*
 * Holds two switchable flags for a file scan: whether hidden entries are skipped and whether a
 * directory holding a marker file is skipped.
 */
package com.obrilor.remotecontrol.scanner;

public class ScanSettings {
	private boolean mIgnoreHidden;
	private boolean mIgnoreDirectoryContainsDotNoMedia;

	public ScanSettings(boolean ignoreHiddenFiles, boolean ignoreDirectoryContainsDotNoMedia) {
		mIgnoreHidden = ignoreHiddenFiles;
		mIgnoreDirectoryContainsDotNoMedia = ignoreDirectoryContainsDotNoMedia;
	}

	public boolean ignoreDirectoryContainsDotNoMedia() {
		return mIgnoreDirectoryContainsDotNoMedia;
	}

	public boolean ignoreHidden() {
		return mIgnoreHidden;
	}

	public void setIgnoreDirectoryContainsDotNoMedia(boolean value) {
		mIgnoreDirectoryContainsDotNoMedia = value;
	}

	public void setIgnoreHidden(boolean value) {
		mIgnoreHidden = value;
	}

	/**
	 * The marker name is a constant, so neither setter can change it.
	 */
	public String getMediaIgnoreFilename() {
		return ".nomedia";
	}

}
