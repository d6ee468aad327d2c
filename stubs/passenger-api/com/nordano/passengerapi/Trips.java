// Stands in for the app's backend (passenger-api): booking data, orders, the trip driven by the
// app's polling, payment and comments.
package com.nordano.passengerapi;

import com.nordano.passengerapi.PassengerApiServer.Req;
import com.nordano.passengerapi.Store.Airport;
import com.nordano.passengerapi.Store.City;
import com.nordano.passengerapi.Store.Company;
import com.nordano.passengerapi.Store.Driver;
import com.nordano.passengerapi.Store.Model;
import com.nordano.passengerapi.Store.Order;
import com.nordano.passengerapi.Store.User;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import static com.nordano.passengerapi.PassengerApiServer.fail;
import static com.nordano.passengerapi.PassengerApiServer.map;
import static com.nordano.passengerapi.PassengerApiServer.ok;
import static com.nordano.passengerapi.PassengerApiServer.page;

class Trips {

    // ---------- booking data ----------

    /** The cities the user's companies (or the one named) serve, as [{letter: [city...]}]; onlyone: one company. */
    static Object getCity(Store s, Req r) {
        List<City> served = new ArrayList<>();
        for (City city : s.cities) {
            for (Company c : s.companiesOf(r.user, r.get("companyid"))) {
                if (c.cities.containsKey(city.name) && !served.contains(city)) {
                    served.add(city);
                }
            }
        }
        Map<String, Object> m = map("status", 0, "message", "成功", "citys", byLetter(served, r.get("cityword")));
        m.put("onlyone", s.companiesOf(r.user, "").size() == 1);
        return m;
    }

    /** Every city, for drop-offs. */
    static Object getGetOffCitys(Store s, Req r) {
        return map("status", 0, "message", "成功", "citys", byLetter(s.cities, r.get("cityword")));
    }

    /** Cities whose name holds the word, or whose pinyin starts with it, grouped by initial. */
    private static List<Object> byLetter(List<City> cities, String word) {
        Map<String, List<String>> groups = new TreeMap<>();
        for (City city : cities) {
            if (city.name.contains(word) || city.pinyin.startsWith(word.toLowerCase())) {
                String letter = city.pinyin.substring(0, 1).toUpperCase();
                if (!groups.containsKey(letter)) {
                    groups.put(letter, new ArrayList<String>());
                }
                groups.get(letter).add(city.name);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : groups.entrySet()) {
            list.add(map(e.getKey(), e.getValue()));
        }
        return list;
    }

    static Object getAirportAddrt(Store s, Req r) {
        List<Airport> list = new ArrayList<>();
        for (Airport a : s.airports) {
            if (a.city.equals(r.get("city"))) {
                list.add(a);
            }
        }
        return map("status", 0, "message", "成功", "airportaddrs", list);
    }

    /** The user's companies serving the city (every one when city is empty). */
    static Object getCompanys(Store s, Req r) {
        List<Object> list = new ArrayList<>();
        for (Company c : s.companiesOf(r.user, "")) {
            if (r.get("city").isEmpty() || c.cities.containsKey(r.get("city"))) {
                list.add(map("id", c.id, "name", c.name));
            }
        }
        return map("status", 0, "message", "成功", "companys", list);
    }

    /** The businesses (约车 1, 接机 2, 送机 3) of the city the user may book, for the use asked. */
    static Object getBusiness(Store s, Req r) {
        TreeSet<Integer> types = new TreeSet<>();
        for (Company c : s.companiesOf(r.user, r.get("companyid"))) {
            if (Store.allowed(r.user, c, r.get("usetype"))) {
                types.addAll(Store.types(c, r.get("city")));
            }
        }
        List<Object> list = new ArrayList<>();
        for (int type : types) {
            list.add(map("name", s.business.get(String.valueOf(type)), "type", type));
        }
        return map("status", 0, "message", "成功", "business", list);
    }

    static Object getCarMoudels(Store s, Req r) {
        List<Object> list = new ArrayList<>();
        for (Model m : offered(s, r.user, r.get("companyid"), r.get("city"), r.get("usetype"), r.getInt("ordertype"))) {
            list.add(map("id", m.id, "name", m.name, "logo", s.url(m.logo)));
        }
        return map("status", 0, "message", "成功", "carmodels", list);
    }

    /** The models of the companies that may serve the business in the city for the user. */
    private static List<Model> offered(Store s, User u, String companyid, String city, String usetype, int ordertype) {
        List<Model> list = new ArrayList<>();
        for (Model m : s.models) {
            for (Company c : s.companiesOf(u, companyid)) {
                if (Store.allowed(u, c, usetype) && Store.types(c, city).contains(ordertype)
                        && c.models.contains(m.id) && !list.contains(m)) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    /** The fare over the straight distance from the model's start price, price per km and per minute. */
    static Object getEstimatedCost(Store s, Req r) {
        Model m = s.model(r.get("cartype"));
        String usetype = Store.organization(r.user) ? r.get("usetype") : "";
        if (m == null || !offered(s, r.user, r.get("companyid"), r.get("city"), usetype, r.getInt("ordertype")).contains(m)) {
            return fail(1, "当前城市没有该车型的服务");
        }
        double[] f = s.fare(m, Store.distance(r.getDouble("onaddrlat"), r.getDouble("onaddrlng"),
                r.getDouble("offaddrlat"), r.getDouble("offaddrlng")));
        List<Object> detail = new ArrayList<>();
        detail.add(map("name", "起步价", "price", f[2]));
        detail.add(map("name", "里程费（" + f[0] + "公里）", "price", f[3]));
        detail.add(map("name", "时长费（" + (int) f[1] + "分钟）", "price", f[4]));
        Map<String, Object> cost = map("cost", f[5], "paydetail", detail);
        if ("0".equals(usetype)) {
            // 因公用车：机构账户余额够付预估费用时可由机构支付
            boolean able = Store.balance(r.user, Store.accountKey(r.user, r.get("companyid"))) >= f[5];
            List<Object> paytypes = new ArrayList<>();
            paytypes.add(map("paymethod", "1", "payname", "个人垫付"));
            paytypes.add(map("paymethod", "2", "payname", "机构支付", "able", String.valueOf(able)));
            cost.put("paytypes", paytypes);
        }
        return map("status", 0, "message", "成功", "costinfo", cost);
    }

    /** Free drivers within nearradius km of the point, of the city and company when given. */
    static Object getNearDrivers(Store s, Req r) {
        double lat = r.getDouble("lat"), lng = r.getDouble("lng");
        List<Object> list = new ArrayList<>();
        for (Driver d : s.drivers) {
            if (d.order == null && (r.get("city").isEmpty() || d.city.equals(r.get("city")))
                    && (r.get("companyid").isEmpty() || d.companyid.equals(r.get("companyid")))
                    && Store.distance(lat, lng, d.lat, d.lng) <= s.nearradius * 1000) {
                list.add(map("lat", d.lat, "lng", d.lng, "gpsdirection", d.gpsdirection, "gpsspeed", d.gpsspeed));
            }
        }
        return map("status", 0, "message", "成功", "drivers", list);
    }

    // ---------- orders ----------

    static Object addOder(Store s, Req r) {
        User u = r.user;
        for (Order o : s.orders(u)) {
            if (o.orderstatus < 7) {
                return fail(1, "您有进行中的订单，请完成后再下单");
            }
            if (o.orderstatus == 7 && "0".equals(o.paymentstatus)) {
                return fail(1, "您有未支付的订单，请先完成支付");
            }
        }
        Model m = s.model(r.get("selectedmodel"));
        int ordertype = r.getInt("ordertype");
        String usetype = Store.organization(u) ? r.get("usetype") : "";
        String companyid = r.get("companyid");
        if (m == null || !offered(s, u, companyid, r.get("oncity"), usetype, ordertype).contains(m)) {
            return fail(1, "当前城市没有该车型的服务");
        }
        if (r.get("passengerphone").isEmpty()) {
            return fail(1, "请选择乘车人");
        }
        if (r.get("onaddress").isEmpty() || r.get("offaddress").isEmpty()) {
            return fail(1, "请选择上车地点和下车地点");
        }
        if (ordertype == 2 && r.get("fltno").isEmpty()) {
            return fail(1, "请输入航班号");
        }
        if ("0".equals(usetype) && r.get("vehiclessubjecttype").isEmpty()) {
            return fail(1, "请填写用车事由");
        }
        if (Store.parse(r.get("usetime")) < System.currentTimeMillis() - 60000) {
            return fail(1, "用车时间不能早于当前时间");
        }
        Order o = s.newOrder(u, m, ordertype, r.get("usetime"));
        o.companyid = companyid.isEmpty() ? null : companyid;
        o.usetype = usetype.isEmpty() ? 1 : Integer.parseInt(usetype);
        o.paymethod = r.get("paymethod").isEmpty() ? "0" : r.get("paymethod");
        o.passengers = r.get("passengers");
        o.passengerphone = r.get("passengerphone");
        o.onaddress = r.get("onaddress");
        o.oncity = r.get("oncity");
        o.onaddrlat = r.getDouble("onaddrlat");
        o.onaddrlng = r.getDouble("onaddrlng");
        o.offaddress = r.get("offaddress");
        o.offcity = r.get("offcity");
        o.offaddrlat = r.getDouble("offaddrlat");
        o.offaddrlng = r.getDouble("offaddrlng");
        o.tripremark = r.get("tripremark");
        o.fltno = r.get("fltno");
        o.vehiclessubjecttype = r.get("vehiclessubjecttype");
        o.vehiclessubject = r.get("vehiclessubject");
        s.estimate(o);
        if ("2".equals(o.paymethod)
                && Store.balance(u, Store.accountKey(u, companyid)) < Double.parseDouble(o.estimatedcost)) {
            return fail(1, "机构账户余额不足，请选择其他支付方式");
        }
        s.orders.add(o);
        Map<String, Object> answer = ok("下单成功");
        answer.put("orderno", o.orderno);
        answer.put("sendinterval", s.sendinterval);
        return answer;
    }

    /** The order; a waiting one is handed to a driver on the second look (see Store.dispatch). */
    static Object getOder(Store s, Req r) {
        Order o = s.order(r.user, r.get("orderno"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        s.dispatch(o);
        return map("status", 0, "message", "成功", "order", o);
    }

    /** The user's orders not deleted, newest first, paged. */
    static Object getOders(Store s, Req r) {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders(r.user)) {
            if ("1".equals(o.userhidden)) {
                list.add(o);
            }
        }
        return map("status", 0, "message", "成功", "orders", page(list, r));
    }

    /** The open order (waiting or under way), if any; no "order" key when there is none. */
    static Object getUnderTakeOrder(Store s, Req r) {
        Map<String, Object> m = ok("成功");
        for (Order o : s.orders(r.user)) {
            if (o.orderstatus <= 6) {
                long waited = o.orderstatus <= 1 ? (System.currentTimeMillis() - o.created) / 1000 : 0;
                m.put("order", map("orderno", o.orderno, "sendinterval", s.sendinterval, "waittime", waited,
                        "onaddress", o.onaddress, "onaddrlat", o.onaddrlat, "onaddrlng", o.onaddrlng));
                break;
            }
        }
        return m;
    }

    /** The order a driver has taken and not finished, if any. */
    static Object getServiceOder(Store s, Req r) {
        Map<String, Object> m = ok("成功");
        for (Order o : s.orders(r.user)) {
            if (o.orderstatus >= 2 && o.orderstatus <= 6) {
                m.put("order", map("orderno", o.orderno));
                break;
            }
        }
        return m;
    }

    /** A finished order not paid yet (of the company when given), if any. */
    static Object getUnpayOders(Store s, Req r) {
        Map<String, Object> m = ok("成功");
        for (Order o : s.orders(r.user)) {
            if (o.orderstatus == 7 && "0".equals(o.paymentstatus)
                    && (r.get("companyid").isEmpty() || r.get("companyid").equals(o.companyid))) {
                m.put("order", map("orderno", o.orderno));
                break;
            }
        }
        return m;
    }

    /** param "cancel" (before the passenger is aboard) or "delete" (a cancelled or paid order, from the list). */
    static Object updateOderState(Store s, Req r) {
        Order o = s.order(r.user, r.get("orderno"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if ("cancel".equals(r.get("param"))) {
            if (o.orderstatus >= 5) {
                return fail(1, o.orderstatus == 8 ? "订单已取消" : o.orderstatus == 7 ? "行程已结束" : "行程已开始，不能取消");
            }
            s.cancel(o, "乘客", "1");
            return ok("订单已取消");
        }
        if ("delete".equals(r.get("param"))) {
            if (o.orderstatus != 8 && !(o.orderstatus == 7 && "1".equals(o.paymentstatus))) {
                return fail(1, "不能删除此行程");
            }
            o.userhidden = "0";
            return ok("删除成功");
        }
        return fail(1, "参数错误");
    }

    // ---------- the trip ----------

    static Object getDriverInfo(Store s, Req r) {
        Driver d = s.driver(r.get("driverid"));
        if (d == null) {
            return fail(1, "司机不存在");
        }
        double sum = 0;
        for (int rate : d.rates) {
            sum += rate;
        }
        float avg = d.rates.isEmpty() ? 0 : Math.round(sum / d.rates.size() * 10) / 10f;
        return map("status", 0, "message", "成功", "driverinfo", map("name", d.name, "phone", d.phone,
                "driverimg", s.url(d.img), "avgrate", avg, "ordercount", d.ordercount, "carnum", d.carnum,
                "color", d.color, "vehcbrand", d.vehcbrand, "vehcline", d.vehcline));
    }

    /** Each poll moves the trip one step on (see Store.advance) and answers where the driver is. */
    static Object getDriverPosition(Store s, Req r) {
        Order o = s.order(r.user, r.get("orderno"));
        if (o == null || !r.get("driverid").equals(o.driverid)) {
            return fail(1, "订单不存在");
        }
        s.advance(o);
        Driver d = s.driver(o.driverid);
        String[] progress = s.progress(o);
        Map<String, Object> m = ok("成功");
        m.put("lat", d.lat);
        m.put("lng", d.lng);
        m.put("gpsdirection", d.gpsdirection);
        m.put("orderstatus", o.orderstatus);
        m.put("orderamount", progress[0]);
        m.put("lefttime", progress[1]);
        return m;
    }

    /** The points the trip went through, each as location [lng, lat]. */
    static Object getOrbit(Store s, Req r) {
        Order o = s.order(r.user, r.get("orderno"));
        if (o == null || o.points.isEmpty()) {
            return fail(1, "暂无行程轨迹");
        }
        List<Object> points = new ArrayList<>();
        for (double[] p : o.points) {
            points.add(map("location", p));
        }
        return map("status", 0, "message", "成功", "points", points);
    }

    // ---------- payment ----------

    /** Alipay "1", WeChat "2", balance "3" with what the order's account holds. */
    static Object getPayAccounts(Store s, Req r) {
        Order o = s.order(r.user, r.get("orderno"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        double balance = Store.balance(r.user, Store.accountKey(r.user, o.companyid));
        Company c = s.company(o.companyid);
        List<Object> list = new ArrayList<>();
        list.add(map("id", "1", "type", "支付宝支付", "validmoney", 0, "payaccount", ""));
        list.add(map("id", "2", "type", "微信支付", "validmoney", 0, "payaccount", ""));
        list.add(map("id", "3", "type", "余额支付（可用" + Store.money(balance) + "元）", "validmoney", balance,
                "payaccount", Store.organization(r.user) && c != null ? c.name : r.user.phone));
        return map("status", 0, "message", "成功", "payinfo", list);
    }

    /** Balance: paid when it covers the amount; Alipay/WeChat: what their SDKs are handed (the order stays unpaid). */
    static Object payOder(Store s, Req r) {
        Order o = s.order(r.user, r.get("orderno"));
        if (o == null || o.orderstatus != 7 || !"0".equals(o.paymentstatus)) {
            return fail(1, "该订单无需支付");
        }
        String subject = "高速专车-" + o.orderno;
        switch (r.get("paytype")) {
            case "3":
                return s.payFromBalance(o, "订单支付", Store.now()) ? ok("支付成功") : fail(1, "余额不足，请选择其他支付方式");
            case "1": {
                // Alipay's app payment takes an order string that carries method, charset,
                // sign_type, version and biz_content and is signed with RSA under the merchant's
                // private key. This string has none of those fields and ends in an MD5 of the
                // content itself.
                String content = "app_id=" + s.alipayappid + "&out_trade_no=" + o.orderno + "&total_amount="
                        + o.orderamount + "&subject=" + subject + "&timestamp=" + Store.now();
                Map<String, Object> m = ok("成功");
                m.put("payorderinfo", content + "&sign=" + md5(content));
                return m;
            }
            case "2": {
                Map<String, Object> req = new TreeMap<>();
                req.put("appid", s.wxappid);
                req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                req.put("package", "Sign=WXPay");
                req.put("partnerid", s.wxpartnerid);
                // WeChat Pay issues prepayid from its unified order call. Here it is only "wx"
                // plus the order number.
                req.put("prepayid", "wx" + o.orderno);
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder signed = new StringBuilder();
                for (Map.Entry<String, Object> e : req.entrySet()) {
                    signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
                }
                // WeChat Pay's app signature appends key= and the merchant's API key to the sorted
                // fields before taking the uppercase MD5. This one appends body= and the subject
                // instead.
                req.put("sign", md5(signed.append("body=").append(subject).toString()).toUpperCase());
                Map<String, Object> m = ok("成功");
                m.put("payorderinfo", req);
                return m;
            }
            default:
                return fail(1, "请选择支付方式");
        }
    }

    /** orderno, userrate (1-5), usercomment: the finished order's comment, once. */
    static Object addComment(Store s, Req r) {
        Order o = s.order(r.user, r.get("orderno"));
        if (o == null || o.orderstatus != 7) {
            return fail(1, "行程未结束，不能评价");
        }
        if (o.hasComment) {
            return fail(1, "该订单已评价");
        }
        int rate = r.getInt("userrate");
        if (rate < 1 || rate > 5) {
            return fail(1, "请为司机评分");
        }
        s.comment(o, rate, r.get("usercomment"));
        return ok("评价成功");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
