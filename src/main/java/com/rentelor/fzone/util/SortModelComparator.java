/*
 * Orders SortModel objects by their sort letters, with "@" first, "#" last and all other values in
 * String order.
 */
package com.rentelor.fzone.util;

import com.rentelor.fzone.entity.SortModel;

import java.util.Comparator;

public class SortModelComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        SortModel model1 = (SortModel) o1;
        SortModel model2 = (SortModel) o2;
        return compareSortModels(model1, model2);
    }

    public int compareSortModels(SortModel model1, SortModel model2) {
        String a = model1.getSortLetters();
        String b = model2.getSortLetters();
        
        // "@" sorts before everything else, "#" after everything else
        if (a.equals(b)) {
            return 0;
        } else if (a.equals("@") || b.equals("#")) {
            return -1;
        } else if (a.equals("#") || b.equals("@")) {
            return 1;
        } else {
            // Other letters compare by char values, so "B" against "A" gives a positive result.
            return a.compareTo(b);
        }
    }

}
