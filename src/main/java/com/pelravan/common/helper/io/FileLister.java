/*
 * Collects the files of one directory whose names end with a given suffix, or with any of several,
 * and hands them out one at a time through a cursor that reset rewinds.
 */
package com.pelravan.common.helper.io;

import java.io.File;
import java.io.FilenameFilter;

public class FileLister {
	String filePath = ".";
	File[] fileList;
	int filePosition = -1;

	public FileLister(String path, final String nameFilter) {
		File dir = new File(path);
		if (dir.exists()) {
			FilenameFilter fileFilter = new FilenameFilter() {
				public boolean accept(File file, String name) {
					return name.endsWith(nameFilter);
				}
			};
			fileList = dir.listFiles(fileFilter);
			// The cursor stays -1 when nothing matched or the directory is missing, and nextFile
			// reads -1 as exhausted.
			if (fileList.length > 0)
				filePosition++;
		}
	}

	public FileLister(String path, final String nameFilters[]) {
		File dir = new File(path);
		if (dir.exists()) {
			FilenameFilter fileFilter = new FilenameFilter() {
				public boolean accept(File file, String name) {
					for (int i = 0; i < nameFilters.length; i++) {
						if (name.endsWith(nameFilters[i]))
							return true;
					}
					return false;
				}
			};
			fileList = dir.listFiles(fileFilter);
			if (fileList.length > 0)
				filePosition++;
		}
	}

	public void reset() {
		if (fileList != null && fileList.length > 0)
			filePosition = 0;
		else
			filePosition = -1;
	}

	public File[] getFiles() {
		return fileList;
	}

	public File nextFile() {
		// Checking -1 first keeps a missing directory, whose fileList is still null, from touching
		// the array.
		if (filePosition > -1 && filePosition < fileList.length)
			return fileList[filePosition++];

		filePosition = -1;
		return null;
	}
}
