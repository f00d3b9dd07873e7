/*
 * Thread that saves each course item of the list into the cache store for the activity's userId.
 * YuangongketangHandler starts it after a class list is parsed, so the saving runs off the UI
 * thread.
 */
package citic.securities.activity;

import citic.securities.bean.Yuangongketang;

import java.util.ArrayList;

class StoreItemsThread extends Thread
{
    final YuangongketangHandler handler;

    private final ArrayList items;

    StoreItemsThread(YuangongketangHandler handler, ArrayList items)
    {
        this.handler = handler;
        this.items = items;
    }

    public void run()
    {
        for (int i = 0; i < this.items.size(); i++)
            this.handler.activity.cacheStore.saveDoc(
                    this.handler.activity.userId,
                    (Yuangongketang) this.items.get(i));
    }
}
