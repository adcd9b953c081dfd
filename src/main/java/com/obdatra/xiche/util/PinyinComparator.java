package com.obdatra.xiche.util;

import com.obdatra.xiche.bean.Bran;

import java.util.Comparator;

/**
 * @ClassName: PinyinComparator
 * @Description: 按首字母升序排列
 */
public class PinyinComparator implements Comparator<Bran> {

    @Override
    public int compare(Bran o1, Bran o2) {
        if (o1.getSortLetters() != null && o2.getSortLetters() != null) {
            // Equal letters, markers included, compare as equal. Otherwise "@" always sorts first
            // and "#" always last; these checks run before the plain letter comparison, so both
            // markers override alphabetical order.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if ("@".equals(o1.getSortLetters()) || "#".equals(o2.getSortLetters())) {
                return -1;
            } else if ("#".equals(o1.getSortLetters()) || "@".equals(o2.getSortLetters())) {
                return 1;
            } else {
                //升序
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        } else {
            // If either entry has no sort letters, the first argument is placed before the second.
            return -1;
        }
    }

}
