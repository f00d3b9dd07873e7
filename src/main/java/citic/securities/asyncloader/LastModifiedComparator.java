/*
 * Orders files by last-modified time, oldest first, for the disk cache's trim step.
 */
package citic.securities.asyncloader;

import java.io.File;
import java.util.Comparator;

// Cache已存在本地的文件，删除的时候根据此方法排序，最旧的先删掉
class LastModifiedComparator implements Comparator //派生于接口Comparator 
{  
	final DiskCache outerCache;
	
LastModifiedComparator(DiskCache diskCache){
	this.outerCache = diskCache;
}


   public int compareFiles(File file1, File file2) {
       // Maps the long difference to its sign instead of casting it to int, since the cast could
       // overflow and flip the order.
       long diff =  file1.lastModified() - file2.lastModified();
       if(diff > 0) 
           return 1; 
       else if(diff == 0)
           return 0;
       else 
           return -1;
   }
   
   @Override
   public int compare(Object o1, Object o2) {   //实现接口中的方法
       return compareFiles((File)o1, (File)o2);
   }
}
