/*
 * Callback for NetMessageHandler: each method gets a payload and the request code that produced
 * it; onStatusChanged gets only the code.
 */
package citic.securities.utils;

public interface ResultCallback {
	public void onDataLoaded(Object result, int requestType);
	public void onDataUpdated(Object result, int requestType);
	public void onDataLoadedWithError(Object result, Object err, int requestType);
	public void onDataUpdatedWithError(Object result, Object err, int requestType);
	
	public void onStatusChanged(int requestStatus);
}
