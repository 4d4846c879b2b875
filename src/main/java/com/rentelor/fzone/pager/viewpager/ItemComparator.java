/*
 * Sorts ItemInfo entries by ascending position.
 */
package com.rentelor.fzone.pager.viewpager;

import java.util.Comparator;

/*
 * item 对象比较器 ItemInfo对象向量队列中根据对象positon属性排序
 */
final class ItemComparator implements Comparator {
		
		public int compare(Object lhs, Object rhs) {
			return comparePositions((CustomerViewPager.ItemInfo) lhs, (CustomerViewPager.ItemInfo) rhs);
		}
		
		public int comparePositions(CustomerViewPager.ItemInfo b, CustomerViewPager.ItemInfo c) {
			// The sign of the difference gives the order: positions 3 and 5 give -2, so 3 comes
			// first.
			return b.position - c.position;
		}
		
	}
