/*
 * Sorts StoreBean lists by their store-time strings in descending, case-insensitive order; a null
 * bean or a null time compares as equal to anything.
 */
package citic.securities.utils;

import citic.securities.bean.StoreBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StoreTimeComparator implements Comparator<Object> {
	
	/**
	 * 按收藏时间从新到旧排列
	 * @param list
	 */
	public static void sortByStoreTime(ArrayList<StoreBean> list)
	{
		Collections.sort(list, new StoreTimeComparator());
	}
	
	public int compareStoreTime(StoreBean s1, StoreBean s2)
	{
		if (s1 == null || s2 == null || s1.getStoreTime() == null || s2.getStoreTime() == null)
		{
			return 0;
		}
		// Swapping the arguments gives descending order, which is newest first only if the time
		// strings sort lexically in time order.
		return s2.getStoreTime().compareToIgnoreCase(s1.getStoreTime());
	}

	@Override
	public int compare(Object lhs, Object rhs)
	{
		return compareStoreTime((StoreBean) lhs, (StoreBean) rhs);
	}

}
