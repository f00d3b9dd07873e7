/*
 * Orders work memo items by the natural ordering of their begin dates, earliest first. Both
 * objects must be WorkMemoItem with a non-null begin date, since compare casts them and calls
 * compareTo. The held activity is not used.
 */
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

    public int compareBegindate(WorkMemoItem item1,
                                WorkMemoItem item2)
    {
        return item1.getBegindate().compareTo(
                item2.getBegindate());
    }

    public int compare(Object o1, Object o2)
    {
        return compareBegindate((WorkMemoItem) o1, (WorkMemoItem) o2);
    }
}
