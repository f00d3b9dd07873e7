package citic.securities.activity;

import android.os.Message;

import citic.securities.api.WorkMemoApi;
import citic.securities.utils.DateUtils;

import java.util.ArrayList;

//加载本地工作备忘录

/**
 * 加载本地收录信息
 */
class WorkMemoLoader implements Runnable
{
    final WorkingMemoActivity activity;

    WorkMemoLoader(WorkingMemoActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Local data for the month is posted to the UI handler when the list is non-empty. Otherwise a
     * server query is sent and the matching *Requested flag is set, so the reply gets saved locally.
     */
    public void run()
    {
        //当月第一天
        activity.currentDate = DateUtils.firstDayOfMonth();

        ArrayList localArrayList1 = activity.dao.queryWorkAutos(true,
                activity.staffNo, activity.currentDate);
        if ((localArrayList1 != null) && (localArrayList1.size() > 0))
        {
            Message localMessage2 = new Message();
            localMessage2.obj = localArrayList1;
            localMessage2.what = 289;
            activity.autoRequested = false;
            activity.handler.sendMessage(localMessage2);
        }
        else
        {
            WorkMemoApi.sendAutoQuery(activity);
            activity.autoRequested = true;
        }

        ArrayList localArrayList2 = activity.dao.queryWorkMemos(false,
                activity.staffNo, activity.currentDate);
        if ((localArrayList2 != null) && (localArrayList2.size() > 0))
        {
            Message localMessage1 = new Message();
            localMessage1.obj = localArrayList2;
            localMessage1.what = 288;
            activity.manualRequested = false;
            activity.handler.sendMessage(localMessage1);
        }
        else
        {
            WorkMemoApi.sendManualQuery(activity);
            activity.manualRequested = true;
        }
    }
}
