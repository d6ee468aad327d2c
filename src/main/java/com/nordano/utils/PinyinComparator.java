/*
 * Orders CityBean items by their first-pinyin key. "@" sorts before every other key, "#" sorts
 * after every other key, and all other keys use plain string order.
 */
package com.nordano.utils;

import com.nordano.neimenggaosuuser.bean.CityBean;

import java.util.Comparator;

/**
 * 功能：对list 列表排序
 *
 */
public class PinyinComparator implements Comparator<CityBean> {
    @Override
    public int compare(CityBean o1, CityBean o2) {
        String str1 = o1.getFistPinyin();
        String str2 = o2.getFistPinyin();
        if (str1.equals(str2)) {
            return 0;//同一组
        } else if (str1.equals("@")
                || str2.equals("#")) {
            return -1;
        } else if (str1.equals("#")
                || str2.equals("@")) {
            return 1;
        } else {
            // compareTo is case-sensitive, so "a" sorts after "Z".
            return str1.compareTo(str2);//正常状态排序
        }
    }
}
