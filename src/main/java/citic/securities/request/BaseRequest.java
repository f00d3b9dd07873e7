/*
 * Sends HTTP requests to the info server and turns each JSON reply into a RequestResult for
 * registered observers. execute builds a query from the subclass's buildUrl and buildParams and
 * hands an HttpRequestTask to the RequestManager singleton, with this object as the listener.
 * onResponse has the subclass parse the reply and posts the result through ResultHandler, which
 * notifies observers on the handler's thread. Register observers and call setParams before
 * execute, because subclasses that read params index into the array while building the query.
 */
package citic.securities.request;

import android.os.Handler;
import android.os.Message;

import citic.securities.net.HttpRequestTask;
import citic.securities.net.RequestManager;
import citic.securities.net.ResponseListener;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

public abstract class BaseRequest extends Observable implements
		ResponseListener, Request {

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the request, so
	 * observers are notified on that thread and construction needs a Looper.
	 */
	private Handler handler = new ResultHandler(this);

	private RequestManager networkManager;
	protected Object[] params;

	protected abstract Object parseResponse(String strText)
			throws RequestException, JSONException;

	protected abstract String buildUrl();

	@Override
	public void onResponse(int what, int requestCode, Object data) {
		// Response codes other than 257 to 260 leave this result at its defaults: unsuccessful,
		// with an empty message and null data.
		RequestResult result = new RequestResult();
		// 257: 成功; 258~260: 网络错误
		switch (what) {
		case 257:
			if (data != null) {
				try {
					// Only JSONException and RequestException are turned into failure messages
					// here; the subclass signals a server-side error by throwing RequestException.
					result.setData(parseResponse(data.toString()));
					result.setSuccess(true);
				} catch (JSONException e) {
					result.setMessage("json解析错误");
					result.setSuccess(false);
					e.printStackTrace();
				} catch (RequestException e) {
					result.setMessage(e.getMessage());
					result.setSuccess(false);
					e.printStackTrace();
				}
			} else {
				result.setMessage("未知错误");
				result.setSuccess(false);
			}
			break;
		case 258:
		case 259:
		case 260:
			result.setMessage("网络错误");
			result.setSuccess(false);
			break;
		}
		// Posting through the handler moves observer notification off the thread that delivered
		// the response.
		Message msg = handler.obtainMessage();
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void registerObserver(Observer observer) {
		this.addObserver(observer);
	}

	@Override
	public void setParams(Object... params) {
		this.params = params;
	}

	// 供同包的 ResultHandler 调用
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	protected abstract String buildParams();

	protected abstract boolean isBodyPost();

	@Override
	public void execute() {
		String sUrl = buildUrl();
		String sParam = buildParams();
		StringBuilder urlBuilder = new StringBuilder(sUrl);
		// The parameters are always appended to the URL, even when isBodyPost is true; for example
		// "…/cscgetmsg" plus "sessionid=a&msg_type=b&min_msg_id=5" gives
		// "…/cscgetmsg?sessionid=a&msg_type=b&min_msg_id=5".
		urlBuilder.append("?").append(sParam);
		sUrl = urlBuilder.toString();

		// Both branches pass the same method value; only the body argument differs.
		int nMethod = 0;

		HttpRequestTask httpRequest;
		if (isBodyPost()) {
			httpRequest = new HttpRequestTask(sUrl, sParam, this, nMethod);
		} else {
			httpRequest = new HttpRequestTask(sUrl, null, this, nMethod);
		}
		networkManager = RequestManager.getInstance();
		networkManager.execute(httpRequest, null);
	}

}
