/*
 * Decides whether HttpClient repeats a failed image request. It stops after a third execution. It
 * retries socket timeouts and missing responses. It never retries SSL handshake failures. Any
 * other IOException is retried only for requests without a body, such as ImageLoader's GET.
 */
package citic.securities.asyncloader;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class ImageRetryHandler implements HttpRequestRetryHandler {
	
	final ImageLoader loader;
	
	ImageRetryHandler(ImageLoader mgr){
		loader = mgr;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		boolean retry;
		
		Log.d("devuser", "exception:" + exception);
		
		// executionCount counts attempts already made, so at most two retries follow the first
		// try.
		if(executionCount >= 3){
			retry = false;
		} else if(exception instanceof SocketTimeoutException){
			retry = true;
		} else if(exception instanceof NoHttpResponseException){
			retry = true;
		} else if(exception instanceof SSLHandshakeException){
			retry = false;
		} else {
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			retry = idempotent;
		}
		
		return retry;
	}

}
