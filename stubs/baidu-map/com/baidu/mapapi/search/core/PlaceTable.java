/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The place list behind the stand-in's location, geocoder and searches: well-known places of the
 * three cities, with approximate Baidu (bd09ll) coordinates. A city's first place is its centre.
 */
public final class PlaceTable {

    public static final class Place {
        public final String city;
        public final String name;
        public final String district;
        public final String street;
        public final String address;
        public final LatLng location;

        Place(String[] f) {
            city = f[0];
            name = f[1];
            district = f[2];
            street = f[3];
            address = f[4];
            location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
        }
    }

    // 城市|名称|区县|街道|地址|纬度|经度
    private static final String[] ROWS = {
            "呼和浩特市|新华广场|新城区|新华大街|新华大街与中山东路交汇处|40.817400|111.660500",
            "呼和浩特市|呼和浩特站|新城区|车站东街|车站东街1号|40.828600|111.672700",
            "呼和浩特市|呼和浩特东站|新城区|东站路|东站路东站广场|40.861800|111.748600",
            "呼和浩特市|呼和浩特白塔国际机场|赛罕区|机场路|机场路白塔国际机场|40.851422|111.824103",
            "呼和浩特市|内蒙古大学|赛罕区|大学西路|大学西路235号|40.814900|111.690500",
            "呼和浩特市|内蒙古师范大学|赛罕区|昭乌达路|昭乌达路81号|40.805500|111.685000",
            "呼和浩特市|满都海公园|赛罕区|昭乌达路|昭乌达路与大学西路交汇处|40.809800|111.689300",
            "呼和浩特市|内蒙古博物院|新城区|新华东街|新华东街27号|40.836900|111.713500",
            "呼和浩特市|呼和浩特万达广场|赛罕区|新华东街|新华东街26号|40.837600|111.741600",
            "呼和浩特市|大召寺|玉泉区|大召前街|大召前街|40.800800|111.654300",
            "呼和浩特市|内蒙古医科大学附属医院|回民区|通道北街|通道北街1号|40.819500|111.649500",
            "包头市|阿尔丁广场|昆都仑区|钢铁大街|钢铁大街阿尔丁广场|40.663000|109.852000",
            "包头市|包头站|昆都仑区|站北路|站北路包头站|40.628400|109.829500",
            "包头市|包头东站|东河区|巴彦塔拉大街|巴彦塔拉大街东站广场|40.599800|110.028500",
            "包头市|包头东河国际机场|东河区|机场路|机场路东河国际机场|40.560056|109.997050",
            "包头市|内蒙古科技大学|昆都仑区|阿尔丁大街|阿尔丁大街7号|40.636000|109.820000",
            "包头市|包头医学院|昆都仑区|建设路|建设路31号|40.647300|109.839600",
            "包头市|八一公园|昆都仑区|钢铁大街|钢铁大街八一公园|40.661500|109.826000",
            "包头市|包头万达广场|青山区|钢铁大街|钢铁大街与青年路交汇处|40.661200|109.884000",
            "包头市|包头市中心医院|东河区|环城路|环城路61号|40.595000|110.022000",
            "包头市|南海湿地景区|东河区|南海路|南海路南海公园|40.566800|110.040900",
            "鄂尔多斯市|成吉思汗广场|康巴什区|文化西路|文化西路成吉思汗广场|39.614500|109.789500",
            "鄂尔多斯市|鄂尔多斯博物馆|康巴什区|文化西路|文化西路鄂尔多斯博物馆|39.611800|109.783300",
            "鄂尔多斯市|鄂尔多斯大剧院|康巴什区|文化西路|文化西路鄂尔多斯大剧院|39.612300|109.786300",
            "鄂尔多斯市|乌兰木伦湖|康巴什区|滨河路|滨河路乌兰木伦湖|39.600000|109.785000",
            "鄂尔多斯市|鄂尔多斯伊金霍洛国际机场|伊金霍洛旗|机场路|机场路伊金霍洛国际机场|39.490000|109.861389",
            "鄂尔多斯市|成吉思汗陵|伊金霍洛旗|成陵路|伊金霍洛镇成陵路|39.372000|109.790000",
            "鄂尔多斯市|鄂尔多斯站|东胜区|站前路|站前路鄂尔多斯站|39.837000|110.031000",
            "鄂尔多斯市|鄂尔多斯市中心医院|东胜区|伊金霍洛西街|伊金霍洛西街23号|39.822500|109.986900",
            "鄂尔多斯市|东胜万达广场|东胜区|天骄北路|天骄北路万达广场|39.826500|109.994800",
    };

    public static final List<Place> PLACES = new ArrayList<>();

    static {
        for (String row : ROWS) {
            PLACES.add(new Place(row.split("\\|")));
        }
    }

    /** An empty city means every city; "包头" and "包头市" name the same one. */
    public static boolean inCity(Place place, String city) {
        return city == null || city.isEmpty() || place.city.contains(city) || city.contains(place.city);
    }

    public static Place nearest(LatLng point) {
        Place nearest = null;
        for (Place place : PLACES) {
            if (nearest == null || distance(point, place.location) < distance(point, nearest.location)) {
                nearest = place;
            }
        }
        return nearest;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(to.longitude - from.longitude) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
