/*
 * Checks PinyinComparator through Collections.sort on CityBean lists: the "@" marker sorts first,
 * the letter markers follow alphabetically, and "#" comes last.
 */
package com.nordano.utils;

import com.nordano.neimenggaosuuser.bean.CityBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PinyinComparatorTest {

    @Test
    public void citiesSortByInitialWithAtFirstAndHashLast() {
        List<CityBean> cities = new ArrayList<>(Arrays.asList(
                new CityBean("乌海", "W"), new CityBean("其他", "#"), new CityBean("包头", "B"),
                new CityBean("定位", "@"), new CityBean("鄂尔多斯", "E")));
        Collections.sort(cities, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (CityBean city : cities) {
            names.add(city.getCityName());
        }
        assertEquals(Arrays.asList("定位", "包头", "鄂尔多斯", "乌海", "其他"), names);
    }

    @Test
    public void citiesUnderOneMarkerKeepTheirOrder() {
        List<CityBean> cities = new ArrayList<>(Arrays.asList(
                new CityBean("其他一", "#"), new CityBean("其他二", "#"), new CityBean("包头", "B"),
                new CityBean("定位一", "@"), new CityBean("定位二", "@")));
        // Collections.sort is stable, so the cities under one marker keep their input order only
        // if the comparator returns 0 for equal markers, which is what this checks.
        Collections.sort(cities, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (CityBean city : cities) {
            names.add(city.getCityName());
        }
        assertEquals(Arrays.asList("定位一", "定位二", "包头", "其他一", "其他二"), names);
    }
}
