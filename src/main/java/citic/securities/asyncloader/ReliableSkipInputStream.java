/*
 * Wraps a stream so that skip keeps going until n bytes are passed or the stream ends, and returns
 * the count actually skipped.
 */
package citic.securities.asyncloader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 可以保证按照指定字节跳过字节数
 */
class ReliableSkipInputStream extends FilterInputStream {

	public ReliableSkipInputStream(InputStream in) {
		super(in);
	}
	
	@Override
	public long skip(long n) throws IOException {
		long total = 0;
		
		while(total < n){
			long skipped = in.skip(n - total);
			// A zero skip may mean a stall or the end. Reading one byte tells the two apart and
			// counts as one skipped.
			if(skipped == 0){
				//如果不能继续更进一步读取，则退出
				if(read() < 0) break;
				skipped = 1;
			}
			total += skipped;
		}
		
		return total;
	}
}
