/*
 * Clears user caches, cache files, the current user's settings, this staff member's products and
 * session state. It then sends code 1290 so the handler closes dialog 1316 and shows a toast.
 */
package citic.securities.activity;

import citic.securities.cache.ProductCache;
import citic.securities.utils.SessionUtils;

class SetClearCacheRunnable implements Runnable{
	final SetActivity activity;
	SetClearCacheRunnable(SetActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.clearUserCaches();
		activity.clearCacheFiles();
		activity.settingsCache.clearSettings(CiticApplication.getCurrentUser(), true);
		ProductCache prodCache = new ProductCache(activity);
		prodCache.deleteProductsForUser(activity.staffId);

		SessionUtils.clearAppCache();
		SessionUtils.resetCustomerState();
		SessionUtils.clearCustomerCache(activity.getContext());

		activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(1290));
		// The product cache is closed last, after the done message has been queued.
		prodCache.close();
	}
}
