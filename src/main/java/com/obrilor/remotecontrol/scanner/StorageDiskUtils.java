/*
 * Converts and tests file paths against a list of storage volumes that getStorageVolumes builds
 * once and caches in a static field. The list comes from reflective StorageManager calls, or from
 * the external storage directory if those calls throw. The other methods read that list through
 * the FunApplication instance to turn relative paths into absolute ones and back, and to test
 * whether a path lies in, or is the root of, a volume. Volume paths built here end in "/", and the
 * prefix and equality tests depend on that.
 */
package com.obrilor.remotecontrol.scanner;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.remotecontrol.FunApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StorageDiskUtils {
	private static StorageVol[] sStorageVols;
	public static final String TAG = "FileUtils";

	/**
	 * Returns one candidate absolute path per volume, whether or not the file exists. An empty
	 * input gives an empty list, not null.
	 */
	public static List<String> getAbsolutePathFromRelativePath(String path) {
		if (TextUtils.isEmpty(path)) {
			return new ArrayList<String>(0);
		}
		StorageVol[] vols = getStorageVolumes(FunApplication.getInstance());
		List<String> list = new ArrayList<String>();
		for (StorageVol vol : vols) {
			String str = vol.mPath;
			// Volume paths end in "/", so this cuts off only that trailing slash. The relative
			// path must therefore start with "/", or the two parts run together.
			String substring = str.substring(0, str.lastIndexOf("/"));
			list.add(substring);
		}
		// Keeps only the text before the first space and then before the first carriage return.
		// For example, "/DCIM/a.jpg 120\r" becomes "/DCIM/a.jpg", which with the volume
		// "/storage/emulated/0/" gives "/storage/emulated/0/DCIM/a.jpg".
		int endIndex = path.indexOf(" ") < 0 ? path.length() : path.indexOf(" ");
		path = path.substring(0, endIndex);
		endIndex = path.indexOf("\r") < 0 ? path.length() : path.indexOf("\r");
		path = path.substring(0, endIndex);
		List<String> arrayList = new ArrayList<>();
		for (String l : list) {
			String entry = l + path;
			arrayList.add(entry);
		}
		return arrayList;
	}

	/**
	 * Returns null for empty input, otherwise only the files that exist under some volume; the
	 * list may be empty.
	 */
	public static List<File> getFileByRelativePath(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		StorageVol[] vols = getStorageVolumes(FunApplication.getInstance());
		List<File> list = new ArrayList<File>();
		for (StorageVol vol : vols) {
			File file = new File(vol.mPath, path);
			if (file.exists()) {
				list.add(file);
			}
		}

		return list;
	}

	/**
	 * The first volume equal to the path, or a prefix of it, decides the result. A volume lying
	 * beneath the path only sets "" and the loop keeps looking. For example,
	 * "/storage/emulated/0/DCIM/a.jpg" with volume "/storage/emulated/0/" gives "DCIM/a.jpg".
	 */
	public static String getRelativePath(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		String relativePath = path;
		for (StorageVol vol : StorageDiskUtils.getStorageVolumes(FunApplication.getInstance())) {
			if (TextUtils.equals(vol.mPath, path)) {
				relativePath = "";
				break;
			} else if (path.startsWith(vol.mPath)) {
				relativePath = path.substring(vol.mPath.length());
				break;
			} else if (vol.mPath.startsWith(path)) {
				relativePath = "";
			}
		}
		// Matters for a path that matched no volume, which comes back unchanged except for this,
		// e.g. "/other/x" becomes "other/x".
		if (relativePath.startsWith("/")) {
			relativePath = relativePath.substring(1);
		}
		return relativePath;
	}

	/**
	 * Built once and kept for the process, so later calls ignore context and don't see volumes
	 * mounted afterwards. Returns an empty array if the fallback finds no storage.
	 */
	public static StorageVol[] getStorageVolumes(Context context) {
		if (sStorageVols == null) {
			StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			try {
				// volume paths and states come from hidden StorageManager methods
				Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
				getVolumePaths.setAccessible(true);
				Object[] obj = (Object[]) getVolumePaths.invoke(storageManager);
				String[] paths = new String[obj.length];
				for (int i = 0; i < obj.length; i++) {
					paths[i] = (String) obj[i];
				}
				Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
				getVolumeState.setAccessible(true);
				List<StorageVol> volumes = new ArrayList<StorageVol>();
				File extDir = Environment.getExternalStorageDirectory();
				boolean isExternalRemovable = Environment.isExternalStorageRemovable();
				for (int i = 0; i < paths.length; i++) {
					// Any path containing "usb", in any letter case, is left out.
					if (paths[i].toLowerCase(Locale.getDefault()).indexOf("usb") != -1) {
						continue;
					}
					boolean isValid = false;
					int type = StorageVol.TYPE_INTERNAL;
					// A mount check runs for the primary external directory when it is removable,
					// or for every other path when it is not. Mounted paths become TYPE_EXTERNAL
					// and unmounted ones are dropped. The remaining paths are taken as internal
					// without a check.
					if (isExternalRemovable && TextUtils.equals(extDir.getAbsolutePath(), paths[i])
							|| !isExternalRemovable && !TextUtils.equals(extDir.getAbsolutePath(), paths[i])) {
						try {
							String state = (String) getVolumeState.invoke(storageManager, paths[i]);
							if (!Environment.MEDIA_MOUNTED.equals(state)) {
								isValid = false;
							} else {
								isValid = true;
								type = StorageVol.TYPE_EXTERNAL;
							}
						} catch (Exception e) {
							isValid = false;
							Log.d(TAG, "failed to get mount state for " + paths[i]);
						}
					} else {
						isValid = true;
						type = StorageVol.TYPE_INTERNAL;
					}
					if (isValid) {
						// Volumes whose reported size is zero or less are dropped. A slash is
						// appended so that later prefix tests cannot match a sibling such as
						// "/storage/sdcard10" against "/storage/sdcard1".
						long size = FileUtils.getTotalSdcardMemorySize(paths[i]);
						if (size > 0) {
							if (!paths[i].endsWith("/")) {
								paths[i] = paths[i] + "/";
							}
							volumes.add(new StorageVol(type, paths[i], null));
						}
					}
				}
				// internal volumes first
				Comparator<StorageVol> volComp = new Comparator<StorageVol>() {
					
					@Override
					public int compare(StorageVol lhs, StorageVol rhs) {
						return lhs.mType < rhs.mType ? -1 : 1;
					}
				};
				Collections.sort(volumes, volComp);
				sStorageVols = new StorageVol[volumes.size()];
				sStorageVols = volumes.toArray(sStorageVols);
				
			} catch (Exception e) {
				String path;
				File sdCard = FileUtils.getExternalStorageDirectory();
				if (sdCard != null) {
					path = sdCard.getAbsolutePath();
				} else {
					path = null;
				}
				if (path != null && !path.endsWith("/")) {
					path = path + "/";
				}
				long size = FileUtils.getTotalSdcardMemorySize(path);
				// If the size is not positive, the cache stays null, so the next call runs the
				// whole build again.
				if (size > 0) {
					sStorageVols = new StorageVol[] { new StorageVol(StorageVol.TYPE_INTERNAL, path, null) };
				}
			}
		}
		return sStorageVols != null ? sStorageVols : new StorageVol[0];
	}

	/**
	 * Holds a volume's type constant and its path, both public and mutable.
	 */
	public static class StorageVol {
		public static final int TYPE_INTERNAL = 1;
		public static final int TYPE_EXTERNAL = 2;
		public int mType;
		public String mPath;
		public StorageVol(int type, String path, String name) {
			this.mType = type;
			this.mPath = path;
		}
	}

	/**
	 * A slash is appended so that a volume root given without one still matches. For example,
	 * "/storage/emulated/0" returns "/storage/emulated/0", the first matching volume without its
	 * trailing slash, or null if none matches.
	 */
	public static String getVolPath(String path) {
		if (path == null) {
			return null;
		}
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		StorageVol[] vols = getStorageVolumes(FunApplication.getInstance());
		for (StorageVol vol : vols) {
			if (path.startsWith(vol.mPath)) {
				return vol.mPath.endsWith("/") ? vol.mPath.substring(0, vol.mPath.length() - 1) : vol.mPath;
			}
		}

		return null;
	}

	public static boolean isPathInStorageVolume(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		// Adding "/" lets both a volume root and anything beneath it pass the prefix test. A
		// relative input is first resolved against the working directory.
		String str = file.getAbsolutePath() + "/";
		StorageVol[] vols = getStorageVolumes(FunApplication.getInstance().getApplicationContext());
		for (StorageVol vol : vols) {
			if (str.startsWith(vol.mPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the path equals a volume root exactly. File drops a trailing separator, so
	 * "/storage/emulated/0/" and "/storage/emulated/0" both match, and "/" is kept as it is
	 * because it already ends in a slash.
	 */
	public static boolean isSDCardRootPath(String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			String absPath = file.getAbsolutePath();
			if (!absPath.equals("/")) {
				absPath += "/";
			}
			StorageVol[] vols = getStorageVolumes(FunApplication.getInstance().getApplicationContext());
			for (StorageVol vol : vols) {
				if (TextUtils.equals(absPath, vol.mPath)) {
					return true;
				}
			}
		}
		return false;
	}
}
