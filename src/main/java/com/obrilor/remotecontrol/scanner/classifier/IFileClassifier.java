/*
 * Pairs a category number with a test of one FileEntry.
 */
package com.obrilor.remotecontrol.scanner.classifier;

import com.obrilor.remotecontrol.scanner.FileEntry;

/** 
* 文件分类接口
*/
public interface IFileClassifier {
	
	public int getType();
	
	public boolean accept(FileEntry file);
}
