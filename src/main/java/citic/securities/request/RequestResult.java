/*
 * Holds one request's outcome for observers: a success flag, a message and the parsed data. The
 * defaults are unsuccessful, an empty message and null data, which observers see for unrecognized
 * response codes.
 */
package citic.securities.request;

/**
 * 网络请求结果
 *
 */
public class RequestResult {
	
	private boolean success = false;
	private String message = "";
	private Object data;

	public void setData(Object data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

}
