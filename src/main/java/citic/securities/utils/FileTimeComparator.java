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
			// The arguments are swapped so that newer files sort first.
			return Long.compare(file2.lastModified(), file1.lastModified());
		}
		// If either path is not an existing regular file, the pair counts as equal.
		return 0;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		String path1 = (String) object1;
		String path2 = (String) object2;
		return compareModifiedTime(path1, path2);
	}
}
