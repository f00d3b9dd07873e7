/*
 * Sorts file path strings by last-modified time, newest first. sortByModifiedTime sorts a list in
 * place through Collections.sort, and compare casts each element to String before calling
 * compareModifiedTime, so a non-String element throws ClassCastException.
 */
package citic.securities.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class FileTimeComparator implements Comparator {
	
	public static void sortByModifiedTime(ArrayList<String> list) {
		Collections.sort(list, new FileTimeComparator());
	}
	
	public int compareModifiedTime(String path1,String path2) {
		File file1 = new File(path1);
		File file2 = new File(path2);
		if (file1.exists() && file1.isFile()
				&& file2.exists() && file2.isFile()) {
			// The arguments are swapped so newer files sort first: times 2000 and 1000 give -1.
			return Long.compare(file2.lastModified(), file1.lastModified());
		}
		// Paths that are not existing regular files sort after those that are, and count as equal to each other.
		if (file1.exists() && file1.isFile()) {
			return -1;
		}
		if (file2.exists() && file2.isFile()) {
			return 1;
		}
		return 0;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		String path1 = (String) object1;
		String path2 = (String) object2;
		return compareModifiedTime(path1, path2);
	}
}
