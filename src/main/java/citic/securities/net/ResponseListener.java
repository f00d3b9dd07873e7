package citic.securities.net;

/**
 * 请求结果的回调接口
 * 
 */
public interface ResponseListener {

	/**
	 * 请求返回的处理
	 * @param what 处理码
	 * @param requestCode 请求的辨别码
	 * @param data 返回的数据
	 */
	public void onResponse(int what, int requestCode, Object data);
}
