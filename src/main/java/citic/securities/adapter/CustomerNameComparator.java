/*
 * Orders CustomerBean objects only by the first letter that CommonUtils.firstLetter gives for each
 * name; CustomerSelectAdapter.setCustomers sorts with it.
 */
package citic.securities.adapter;

import citic.securities.bean.CustomerBean;
import citic.securities.utils.CommonUtils;

import java.util.Comparator;

/** 按持有人姓名的首字母排序
 *
 *
 */
class CustomerNameComparator implements Comparator<Object>{
	final CustomerSelectAdapter owner;

	CustomerNameComparator(CustomerSelectAdapter customerSelectAdapter) {
		this.owner = customerSelectAdapter;
	}

	@Override
	public int compare(Object customer1, Object customer2) {
        String name1 = ((CustomerBean) customer1).getName();
        String name2 = ((CustomerBean) customer2).getName();
        String letter1 = CommonUtils.firstLetter(name1);
        String letter2 = CommonUtils.firstLetter(name2);
        // Names with the same first letter compare as equal, and Arrays.sort on objects is stable,
        // so those customers keep their input order.
        return letter1.compareTo(letter2);

	}
}
