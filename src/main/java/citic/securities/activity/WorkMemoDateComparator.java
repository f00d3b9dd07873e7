package citic.securities.activity;

import citic.securities.bean.WorkMemoItem;

import java.util.Comparator;

/**
 * / 时间排序
 */
class WorkMemoDateComparator implements Comparator
{
    final WorkingMemoActivity activity;

    WorkMemoDateComparator(WorkingMemoActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Orders items by ascending begin date. A null begin date on the first item throws.
     */
    public int compareBegindate(WorkMemoItem paramWorkMemoItem1,
                                WorkMemoItem paramWorkMemoItem2)
    {
        return paramWorkMemoItem1.getBegindate().compareTo(
                paramWorkMemoItem2.getBegindate());
    }

    /**
     * This is a raw comparator, so both arguments must be WorkMemoItem or the cast throws.
     */
    public int compare(Object paramObject1, Object paramObject2)
    {
        return compareBegindate((WorkMemoItem) paramObject1, (WorkMemoItem) paramObject2);
    }
}
