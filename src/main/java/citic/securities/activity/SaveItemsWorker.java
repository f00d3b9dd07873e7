/*
 * Thread that writes each item of the given list to the course cache store under the activity's
 * userId, with one saveDoc call per item, in list order.
 */
package citic.securities.activity;

import citic.securities.bean.Yuangongketang;

import java.util.ArrayList;

/**
 * 存储列表的工作线程
 */
class SaveItemsWorker extends Thread
{
    final YuangongketangHandler handler;

    private final ArrayList items;

    SaveItemsWorker(YuangongketangHandler handler, ArrayList items)
    {
        this.handler = handler;
        this.items = items;
    }

    public void run()
    {
        // Each element is cast to Yuangongketang, so the list must hold only those.
        for (int i = 0; i < this.items.size(); i++)
            this.handler.activity.cacheStore.saveDoc(
                    this.handler.activity.userId,
                    (Yuangongketang) this.items.get(i));
    }
}
