/*
 * Carries the server's errorinfo text; BaseRequest reports it as the failure message.
 */
package citic.securities.request;

/**
 * 请求异常
 *
 */
public class RequestException extends Exception {

	public RequestException(String detailMessage) {
		super(detailMessage);
	}
}
