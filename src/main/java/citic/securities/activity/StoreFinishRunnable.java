package citic.securities.activity;

/**
 * Reloads stores from cache, then from the database, then sends 1310 so StoreHandler refreshes the
 * list and removes dialog 262.
 */
class StoreFinishRunnable implements Runnable {
	
	final MyStoreActivity activity;
	
	StoreFinishRunnable(MyStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reloadFromCache();
		activity.loadFromDb();
		activity.handler.sendEmptyMessage(1310);
	}
}
