// Stands in for the app's backend (passenger-api): its state, loaded from data.json, and the
// rules the endpoints share (prices, dispatch, the trip, accounts).
package com.nordano.passengerapi;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {

    static final String[] STATES = {"待接单", "待人工派单", "待出发", "已出发", "已抵达", "接到乘客", "服务中", "行程结束", "订单取消"};

    String servicephone, alipayappid, wxappid, wxpartnerid, ad;
    int sendinterval, tripsteps, departminutes;
    double speedkmh, nearradius;
    List<String> guide, usereasons, remarks;
    List<Version> versions;
    Map<String, String> business;
    List<City> cities;
    List<Airport> airports;
    List<Model> models;
    List<Company> companies;
    List<Driver> drivers;
    List<User> users;
    Map<String, Place> places;
    List<History> history;

    transient String base;
    transient List<Order> orders = new ArrayList<>();
    transient Map<String, User> sessions = new HashMap<>();
    transient Map<String, String> codes = new HashMap<>();
    transient int seq, ids;

    static class Version { int versionno; String curversion, publishtime, changelog; boolean force; }
    static class City { String name, pinyin; }
    static class Airport { String name, city; double lat, lng; }
    static class Model { String id, name, logo; double startprice, perkm, permin; }
    static class Company { String id, name, logo, servicephone; Map<String, List<Integer>> cities; List<String> models; }
    static class Grant { String id; List<Integer> usetypes; }
    static class Place { double lat, lng; String city; }
    static class Address { String id; int addresstype; String addresstypename, title, address, city; double lng, lat; }
    static class Contact { String id, name, phone; }
    static class Content { int type; String orderno, amount, remark; }
    static class Message { String messageid; int messagetype; String newsstate, time; Content content; }
    static class Detail { String dealname, dealtime; double dealmoney; String type; }

    static class Driver {
        String id, name, phone, img, companyid, city, modelid, carnum, color, vehcbrand, vehcline;
        double lat, lng, gpsdirection, gpsspeed;
        int ordercount;
        List<Integer> rates;
        transient Order order;
    }

    static class User {
        String phone, password, usertype, nickname, sex, img;
        boolean disabled;
        List<String> tags;
        List<Grant> companies = new ArrayList<>();
        Map<String, List<Detail>> accounts = new HashMap<>();
        List<Address> addresses = new ArrayList<>();
        List<Contact> contacts = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
    }

    static class History {
        String orderno, user, driverid, on, off, usetime, end, comment, fltno, reason, paymethod = "0";
        int ordertype, usetype = 1, rate;
    }

    /** An order as the app's MyOrderBean reads it; the transient fields drive the trip. */
    static class Order {
        String orderno, companyid, driverid;
        int ordertype, usetype;
        String startprice, rangeprice, timeprice, timetype, rangecost, timecost, times, orderamount;
        double mileage;
        String estimatedmileage, estimatedcost, estimatedtime, paytype;
        String onaddress, oncity;
        double onaddrlng, onaddrlat;
        String offaddress, offcity;
        double offaddrlng, offaddrlat;
        String vehiclessubject, vehiclessubjecttype, paymethod, orderstatuscaption;
        String cancelname, cancelparty, canceltime, paymentstatus;
        int orderstatus;
        String ordertime, undertime, starttime, endtime, selectedmodel, selectedmodellogo, selectedmodelcaption;
        String usetime, fltno, tripremark, passengers, passengerphone, userhidden = "1", usercomment;
        int userrate;
        String ordertypecaption;
        boolean hasComment;
        int status = 1;
        String driverimg;

        transient User user;
        transient Model model;
        transient long created;
        transient int polls, step;
        transient double fromLat, fromLng, travelled;
        transient List<double[]> points = new ArrayList<>();

        void state(int s) {
            orderstatus = s;
            orderstatuscaption = STATES[s];
        }
    }

    static Store load(File file, String base) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
        Store s;
        try {
            s = new Gson().fromJson(in, Store.class);
        } finally {
            in.close();
        }
        s.base = base;
        for (History h : s.history) {
            s.replay(h);
        }
        return s;
    }

    // ---------- look-ups ----------

    User user(String phone, String usertype) {
        for (User u : users) {
            if (u.phone.equals(phone) && (usertype == null || u.usertype.equals(usertype))) {
                return u;
            }
        }
        return null;
    }

    /** The version whose update package the path names (download/passenger-<curversion>.apk), or null. */
    Version version(String path) {
        for (Version v : versions) {
            if (path.equals("download/passenger-" + v.curversion + ".apk")) {
                return v;
            }
        }
        return null;
    }

    Model model(String id) {
        for (Model m : models) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Company company(String id) {
        for (Company c : companies) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Driver driver(String id) {
        for (Driver d : drivers) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    Order order(User u, String orderno) {
        for (Order o : orders) {
            if (o.user == u && o.orderno.equals(orderno)) {
                return o;
            }
        }
        return null;
    }

    /** The user's orders, newest first. */
    List<Order> orders(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.user == u) {
                list.add(0, o);
            }
        }
        return list;
    }

    static boolean organization(User u) {
        return "0".equals(u.usertype);
    }

    /** The companies the user may book with: an organisation user's own, or every company. */
    List<Company> companiesOf(User u, String companyid) {
        List<Company> list = new ArrayList<>();
        for (Company c : companies) {
            if ((companyid.isEmpty() || c.id.equals(companyid)) && (!organization(u) || grant(u, c.id) != null)) {
                list.add(c);
            }
        }
        return list;
    }

    static Grant grant(User u, String companyid) {
        for (Grant g : u.companies) {
            if (g.id.equals(companyid)) {
                return g;
            }
        }
        return null;
    }

    /** Whether an organisation user may book with the company for that use ("0" business, "1" private). */
    static boolean allowed(User u, Company c, String usetype) {
        if (!organization(u) || usetype.isEmpty()) {
            return true;
        }
        Grant g = grant(u, c.id);
        return g != null && g.usetypes.contains(Integer.parseInt(usetype));
    }

    static List<Integer> types(Company c, String city) {
        List<Integer> types = c.cities.get(city);
        return types == null ? Collections.<Integer>emptyList() : types;
    }

    String url(String path) {
        return base + path;
    }

    // ---------- accounts ----------

    /** Organisation users keep an account per company, personal users one account. */
    static String accountKey(User u, String companyid) {
        return organization(u) ? (companyid == null ? "" : companyid) : "";
    }

    static List<Detail> account(User u, String key) {
        List<Detail> list = u.accounts.get(key);
        if (list == null) {
            list = new ArrayList<>();
            u.accounts.put(key, list);
        }
        return list;
    }

    static double balance(User u, String key) {
        double total = 0;
        for (Detail d : account(u, key)) {
            total += "3".equals(d.type) ? d.dealmoney : -d.dealmoney;
        }
        return round2(total);
    }

    /** Pays a finished order from the account it belongs to, when the balance covers it. */
    boolean payFromBalance(Order o, String name, String time) {
        String key = accountKey(o.user, o.companyid);
        double amount = Double.parseDouble(o.orderamount);
        if (balance(o.user, key) < amount) {
            return false;
        }
        Detail d = new Detail();
        d.dealname = name + "（" + o.orderno + "）";
        d.dealtime = time;
        d.dealmoney = amount;
        d.type = "1";
        account(o.user, key).add(d);
        o.paymentstatus = "1";
        o.paytype = "3";
        return true;
    }

    // ---------- prices ----------

    /** {km, minutes, start price, distance cost, time cost, total} for a distance in metres. */
    double[] fare(Model m, double metres) {
        double km = Math.round(metres / 100) / 10.0;
        double minutes = Math.ceil(km / speedkmh * 60);
        double range = round2(km * m.perkm);
        double time = round2(minutes * m.permin);
        return new double[]{km, minutes, m.startprice, range, time, round2(m.startprice + range + time)};
    }

    Order newOrder(User u, Model m, int ordertype, String usetime) {
        Order o = new Order();
        o.user = u;
        o.model = m;
        o.orderno = String.format(Locale.US, "%s%02d", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()), ++seq % 100);
        o.ordertype = ordertype;
        o.ordertypecaption = business.get(String.valueOf(ordertype));
        o.selectedmodel = m.id;
        o.selectedmodelcaption = m.name;
        o.selectedmodellogo = url(m.logo);
        o.startprice = money(m.startprice);
        o.rangeprice = money(m.perkm) + "元/公里";
        o.timeprice = money(m.permin) + "元/分钟";
        o.timetype = "全天计费";
        o.usetime = usetime;
        o.ordertime = now();
        o.created = System.currentTimeMillis();
        o.state(0);
        return o;
    }

    void estimate(Order o) {
        double[] f = fare(o.model, distance(o.onaddrlat, o.onaddrlng, o.offaddrlat, o.offaddrlng));
        o.estimatedmileage = String.valueOf(f[0]);
        o.estimatedtime = String.valueOf((int) f[1]);
        o.estimatedcost = money(f[5]);
    }

    // ---------- dispatch and the trip ----------

    /** Waiting orders no driver took within the dispatch time are cancelled by the system. */
    void expireWaiting() {
        for (Order o : orders) {
            if (o.orderstatus <= 1 && System.currentTimeMillis() - o.created > sendinterval * 1000L) {
                cancel(o, "系统", "3");
            }
        }
    }

    /** One look at a waiting order: the second look hands it to the nearest free driver, if any. */
    void dispatch(Order o) {
        if (o.orderstatus > 1 || ++o.polls < 2) {
            return;
        }
        Driver best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Driver d : drivers) {
            double dist = distance(d.lat, d.lng, o.onaddrlat, o.onaddrlng);
            if (d.order == null && d.city.equals(o.oncity) && d.modelid.equals(o.selectedmodel)
                    && (o.companyid == null || o.companyid.equals(d.companyid))
                    && types(company(d.companyid), o.oncity).contains(o.ordertype) && dist < bestDistance) {
                best = d;
                bestDistance = dist;
            }
        }
        if (best == null) {
            o.state(1);
        } else {
            assign(o, best, now());
        }
    }

    void assign(Order o, Driver d, String time) {
        d.order = o;
        o.driverid = d.id;
        o.driverimg = url(d.img);
        o.companyid = d.companyid;
        o.undertime = time;
        o.state(2);
    }

    void cancel(Order o, String who, String party) {
        o.state(8);
        o.cancelname = who;
        o.cancelparty = party;
        o.canceltime = now();
        free(o);
    }

    void free(Order o) {
        Driver d = o.driverid == null ? null : driver(o.driverid);
        if (d != null && d.order == o) {
            d.order = null;
        }
    }

    /** One GetDriverPosition poll: the driver departs, drives to the pick-up, takes the passenger, drives to the drop-off. */
    void advance(Order o) {
        Driver d = driver(o.driverid);
        switch (o.orderstatus) {
            case 2:
                if (minutesUntil(o.usetime) <= departminutes) {
                    leg(o, d, 3);
                }
                break;
            case 3:
                if (drive(o, d, o.onaddrlat, o.onaddrlng)) {
                    o.state(4);
                }
                break;
            case 4:
                leg(o, d, 5);
                o.starttime = now();
                o.points.add(new double[]{d.lng, d.lat});
                break;
            case 5:
                // 接到乘客后出发，与服务中一样前往下车点
                o.state(6);
            case 6:
                if (drive(o, d, o.offaddrlat, o.offaddrlng)) {
                    finish(o, now());
                }
                break;
            default:
                break;
        }
    }

    private void leg(Order o, Driver d, int state) {
        o.state(state);
        o.step = 0;
        o.fromLat = d.lat;
        o.fromLng = d.lng;
    }

    /** Moves the driver one of tripsteps equal steps along the leg; true on arrival. */
    private boolean drive(Order o, Driver d, double lat, double lng) {
        o.step++;
        double f = Math.min(1, (double) o.step / tripsteps);
        double newLat = Math.round((o.fromLat + (lat - o.fromLat) * f) * 1e6) / 1e6;
        double newLng = Math.round((o.fromLng + (lng - o.fromLng) * f) * 1e6) / 1e6;
        d.gpsdirection = bearing(d.lat, d.lng, newLat, newLng);
        if (o.orderstatus == 6) {
            o.travelled += distance(d.lat, d.lng, newLat, newLng);
            o.points.add(new double[]{newLng, newLat});
        }
        d.lat = newLat;
        d.lng = newLng;
        return f >= 1;
    }

    /** The trip's end: the fare from the distance travelled; an organisation-paid order is paid from its account. */
    void finish(Order o, String time) {
        double[] f = fare(o.model, o.travelled);
        o.mileage = Math.round(o.travelled);
        o.times = (int) f[1] + "分钟";
        o.rangecost = money(f[3]);
        o.timecost = money(f[4]);
        o.orderamount = money(f[5]);
        o.endtime = time;
        o.paymentstatus = "0";
        o.state(7);
        free(o);
        Driver d = driver(o.driverid);
        d.ordercount++;
        if ("2".equals(o.paymethod)) {
            payFromBalance(o, "机构支付", time);
        }
    }

    /** The running figures of an order on its way: {amount, minutes left}. */
    String[] progress(Order o) {
        Driver d = driver(o.driverid);
        long left = 0;
        if (o.orderstatus == 2) {
            left = Math.max(0, minutesUntil(o.usetime));
        } else if (o.orderstatus == 3) {
            left = Math.round(distance(d.lat, d.lng, o.onaddrlat, o.onaddrlng) / 1000 / speedkmh * 60);
        } else if (o.orderstatus == 5 || o.orderstatus == 6) {
            left = Math.round(distance(d.lat, d.lng, o.offaddrlat, o.offaddrlng) / 1000 / speedkmh * 60);
        }
        String amount = o.orderstatus == 7 ? o.orderamount
                : o.orderstatus >= 5 ? money(fare(o.model, o.travelled)[5]) : "0.00";
        return new String[]{amount, left >= 60 ? left / 60 + "小时" + left % 60 + "分钟" : left + "分钟"};
    }

    /** Replays a past order of data.json through the same rules as a live one. */
    private void replay(History h) {
        Place on = places.get(h.on), off = places.get(h.off);
        Driver d = driver(h.driverid);
        Order o = newOrder(user(h.user, null), model(d.modelid), h.ordertype, h.usetime);
        o.orderno = h.orderno;
        o.ordertime = h.usetime;
        o.usetype = h.usetype;
        o.paymethod = h.paymethod;
        o.vehiclessubjecttype = h.reason;
        o.fltno = h.fltno;
        o.passengers = o.user.nickname;
        o.passengerphone = o.user.phone;
        o.onaddress = h.on;
        o.oncity = on.city;
        o.onaddrlat = on.lat;
        o.onaddrlng = on.lng;
        o.offaddress = h.off;
        o.offcity = off.city;
        o.offaddrlat = off.lat;
        o.offaddrlng = off.lng;
        estimate(o);
        orders.add(o);
        if ("cancel".equals(h.end)) {
            cancel(o, "乘客", "1");
            o.canceltime = h.usetime;
            return;
        }
        assign(o, d, h.usetime);
        o.starttime = h.usetime;
        o.travelled = distance(on.lat, on.lng, off.lat, off.lng);
        o.points.add(new double[]{on.lng, on.lat});
        o.points.add(new double[]{off.lng, off.lat});
        finish(o, time(parse(h.usetime) + (long) fare(o.model, o.travelled)[1] * 60000));
        if ("0".equals(o.paymentstatus)) {
            payFromBalance(o, "订单支付", o.endtime);
        }
        if (h.rate > 0) {
            comment(o, h.rate, h.comment);
        }
    }

    void comment(Order o, int rate, String comment) {
        o.userrate = rate;
        o.usercomment = comment;
        o.hasComment = true;
        driver(o.driverid).rates.add(rate);
    }

    // ---------- helpers ----------

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double deg = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
                Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
        return Math.round((deg + 360) % 360);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; an unreadable time throws IllegalArgumentException. */
    static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time);
        }
    }

    static long minutesUntil(String time) {
        return (parse(time) - System.currentTimeMillis()) / 60000;
    }
}
