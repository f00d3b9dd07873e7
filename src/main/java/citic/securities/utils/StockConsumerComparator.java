/*
 * Orders StockConsumerBean objects by status and then level, with higher values sorting first;
 * compare casts both arguments and delegates.
 */
package citic.securities.utils;

import citic.securities.bean.StockConsumerBean;

import java.util.Comparator;

public class StockConsumerComparator implements Comparator {

	/**
	 * Returns 1 when obj1 has the lower status, or the same status and lower level; 0 when both
	 * match; otherwise -1. Example: statuses 1 and 2 give 1, so obj1 sorts after obj2.
	 */
	public int compareByStatusAndLevel(StockConsumerBean obj1, StockConsumerBean obj2) {

		int result = -1;
		
		int status1 = obj1.getStatus();
		int status2 = obj2.getStatus();
		
		int level1 = obj1.getLevel();
		int level2 = obj2.getLevel();

		if (status1 <= status2) {
			if (status1 < status2) {
				result = 1;
			} else if (level1 <= level2) {
				result = level1 < level2 ? 1 : 0;
			}
		}
		
		return result;
	}


	@Override
	public int compare(Object object1, Object object2) {
		StockConsumerBean obj1 = (StockConsumerBean)object1;
		StockConsumerBean obj2 = (StockConsumerBean)object2;
		return compareByStatusAndLevel(obj1, obj2);
	}
}
