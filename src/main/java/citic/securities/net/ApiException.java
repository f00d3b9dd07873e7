/*
 * Checked exception holding its message; getErrorMessage returns a fixed fallback text instead
 * when that message is empty.
 */
package citic.securities.net;

/**
 * Exception of api result.
 */
public class ApiException extends Exception {
	private int errorCode = -1;
	private String message = "";
	
	public ApiException(String msg) {
		super(msg);
		message = msg;
	}
	
	public String getErrorMessage() {
		return message.equals("") ? "未知错误" : message;
	}
}
