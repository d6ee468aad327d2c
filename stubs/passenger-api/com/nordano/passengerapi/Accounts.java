// Stands in for the app's backend (passenger-api): accounts, sessions, profile, version, messages,
// wallet, frequent addresses and contacts, and the rules pages.
package com.nordano.passengerapi;

import com.nordano.passengerapi.PassengerApiServer.Req;
import com.nordano.passengerapi.Store.Address;
import com.nordano.passengerapi.Store.Company;
import com.nordano.passengerapi.Store.Contact;
import com.nordano.passengerapi.Store.Detail;
import com.nordano.passengerapi.Store.Message;
import com.nordano.passengerapi.Store.Model;
import com.nordano.passengerapi.Store.User;
import com.nordano.passengerapi.Store.Version;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.nordano.passengerapi.PassengerApiServer.fail;
import static com.nordano.passengerapi.PassengerApiServer.map;
import static com.nordano.passengerapi.PassengerApiServer.ok;
import static com.nordano.passengerapi.PassengerApiServer.page;

class Accounts {

    private static final String[] ADDRESS_TYPES = {"家", "公司", "其他"};
    private static final String[] RULE_KEYS = {"carservice", "pickupservice", "dropoffservice"};
    private static final Random RANDOM = new Random();

    /** usertype "0" organisation / "1" personal; logintype "1" password, "2" SMS code. */
    static Object login(Store s, Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "请输入正确的手机号");
        }
        User u = s.user(phone, r.get("usertype"));
        if (u == null) {
            return fail(1, "该账号不存在");
        }
        if (u.disabled) {
            return fail(1000, "该账号已停用");
        }
        if ("2".equals(r.get("logintype"))) {
            if (!r.get("validatecode").equals(s.codes.get(phone))) {
                return fail(1, "验证码错误");
            }
            s.codes.remove(phone);
        } else if (!u.password.equals(r.get("validatecode"))) {
            return fail(1, "密码错误");
        }
        // 一个账号只保留最新的登录
        s.sessions.values().removeAll(Collections.singleton(u));
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, u);
        r.cookie = "JSESSIONID=" + token + "; Path=/";
        Map<String, Object> m = ok("登录成功");
        m.put("usertoken", token);
        m.put("telphone", u.phone);
        m.put("nickname", u.nickname);
        m.put("sex", u.sex);
        m.put("imgpath", s.url(u.img));
        m.put("tags", u.tags);
        if (Store.organization(u)) {
            Company c = s.company(u.companies.get(0).id);
            m.put("companyId", c.id);
            m.put("companyName", c.name);
        }
        return m;
    }

    /** smstype "0" login (the account must exist), "2" register (it must not); the code goes to the log. */
    static Object getVerificationCode(Store s, Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "请输入正确的手机号");
        }
        boolean register = "2".equals(r.get("smstype"));
        User u = s.user(phone, register ? "1" : r.get("usertype"));
        if (register && u != null) {
            return fail(1, "该手机号已注册");
        }
        if (!register && u == null) {
            return fail(1, "该手机号未注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        s.codes.put(phone, code);
        System.out.println("[passenger-api] SMS to " + phone + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    /** A new personal account: phone, validatecode (from smstype "2"), pwd. */
    static Object register(Store s, Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "请输入正确的手机号");
        }
        if (s.user(phone, "1") != null) {
            return fail(1, "该手机号已注册");
        }
        if (!r.get("validatecode").equals(s.codes.get(phone))) {
            return fail(1, "验证码错误");
        }
        if (r.get("pwd").length() < 6) {
            return fail(1, "密码至少6位");
        }
        s.codes.remove(phone);
        User u = new User();
        u.phone = phone;
        u.password = r.get("pwd");
        u.usertype = "1";
        u.nickname = "乘客" + phone.substring(7);
        u.sex = "0";
        u.img = "images/head_" + phone + ".png";
        u.tags = new ArrayList<>(Arrays.asList("personal"));
        s.users.add(u);
        return ok("注册成功");
    }

    static Object logout(Store s, Req r) {
        s.sessions.remove(r.token);
        return ok("已退出登录");
    }

    static Object updatePwd(Store s, Req r) {
        if (r.get("pwd").length() < 6) {
            return fail(1, "密码至少6位");
        }
        r.user.password = r.get("pwd");
        return ok("密码修改成功");
    }

    static Object getPassengerInfo(Store s, Req r) {
        User u = r.user;
        return map("status", 0, "message", "成功", "userinfo",
                map("sex", u.sex, "nickname", u.nickname, "headportraitmin", s.url(u.img), "account", u.phone));
    }

    /** The company's service phone when companyid names one, else the service's own. */
    static Object getServiceInfo(Store s, Req r) {
        Company c = s.company(r.get("companyid"));
        return map("status", 0, "message", "成功", "serviceinfo",
                map("servicephone", c == null ? s.servicephone : c.servicephone));
    }

    /** versionstatus 1 up to date, 2 optional update, 3 forced (a newer version is marked force). */
    static Object getNewVersion(Store s, Req r) {
        Version latest = s.versions.get(s.versions.size() - 1), current = null;
        int status = 2;
        for (Version v : s.versions) {
            if (v.curversion.equals(r.get("curversion"))) {
                current = v;
            }
        }
        for (Version v : s.versions) {
            if (v.force && (current == null || v.versionno > current.versionno)) {
                status = 3;
            }
        }
        if (current == latest) {
            status = 1;
        }
        Map<String, Object> m = ok("成功");
        m.put("result", 0);
        m.put("newinfo", map("curversion", latest.curversion, "versionstatus", status, "publishtime", latest.publishtime,
                "downloadhref", s.url("download/passenger-" + latest.curversion + ".apk"), "versionno", latest.versionno,
                "changelog", latest.changelog, "maxversionno", latest.versionno, "curversion_current", r.get("curversion"),
                "publishtime_current", current == null ? "" : current.publishtime));
        return m;
    }

    /** Newest first; aboveread=false gives the unread ones only. */
    static Object getMessages(Store s, Req r) {
        List<Message> list = new ArrayList<>();
        for (Message msg : r.user.messages) {
            if (!"false".equals(r.get("aboveread")) || "0".equals(msg.newsstate)) {
                list.add(msg);
            }
        }
        Collections.sort(list, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return b.time.compareTo(a.time);
            }
        });
        return map("status", 0, "message", "成功", "messages", page(list, r));
    }

    /** param "read" or "delete". */
    static Object updateMessageState(Store s, Req r) {
        for (Iterator<Message> it = r.user.messages.iterator(); it.hasNext(); ) {
            Message msg = it.next();
            if (msg.messageid.equals(r.get("messageid"))) {
                if ("delete".equals(r.get("param"))) {
                    it.remove();
                } else if ("read".equals(r.get("param"))) {
                    msg.newsstate = "1";
                } else {
                    return fail(1, "参数错误");
                }
                return ok("操作成功");
            }
        }
        return fail(1, "消息不存在");
    }

    static Object readMessageAll(Store s, Req r) {
        for (Message msg : r.user.messages) {
            msg.newsstate = "1";
        }
        return ok("操作成功");
    }

    /** The account's total and its details, newest first; organisation users have one per company. */
    static Object getBalance(Store s, Req r) {
        String companyid = r.get("companyid");
        if (Store.organization(r.user) && Store.grant(r.user, companyid) == null) {
            return fail(1, "请先选择租赁公司");
        }
        String key = Store.accountKey(r.user, companyid);
        List<Detail> details = new ArrayList<>(Store.account(r.user, key));
        Collections.sort(details, new Comparator<Detail>() {
            @Override
            public int compare(Detail a, Detail b) {
                return b.dealtime.compareTo(a.dealtime);
            }
        });
        return map("status", 0, "message", "成功", "totalmoney", Store.money(Store.balance(r.user, key)),
                "details", page(details, r));
    }

    static Object getMostAddress(Store s, Req r) {
        return map("status", 0, "message", "成功", "mostaddrs", page(r.user.addresses, r));
    }

    /** addresstype 0 home, 1 office, 2 other. */
    static Object addMostAddress(Store s, Req r) {
        int type = r.getInt("addresstype");
        if (type < 0 || type > 2) {
            return fail(1, "请选择地址类型");
        }
        if (r.get("title").isEmpty() || r.get("address").isEmpty()) {
            return fail(1, "请选择地址");
        }
        Address a = new Address();
        a.lat = r.getDouble("lat");
        a.lng = r.getDouble("lng");
        a.id = "a" + (100 + ++s.ids);
        a.addresstype = type;
        a.addresstypename = ADDRESS_TYPES[type];
        a.title = r.get("title");
        a.address = r.get("address");
        a.city = r.get("city");
        r.user.addresses.add(0, a);
        return ok("添加成功");
    }

    static Object deleteMostAddress(Store s, Req r) {
        for (Iterator<Address> it = r.user.addresses.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(r.get("addressid"))) {
                it.remove();
                return ok("删除成功");
            }
        }
        return fail(1, "地址不存在");
    }

    static Object getMostContact(Store s, Req r) {
        return map("status", 0, "message", "成功", "mostcontact", r.user.contacts);
    }

    /** A contact already kept under the phone takes the new name. */
    static Object addMostContact(Store s, Req r) {
        if (r.get("name").isEmpty() || !r.get("phone").matches("1\\d{10}")) {
            return fail(1, "请输入正确的姓名和手机号");
        }
        for (Contact c : r.user.contacts) {
            if (c.phone.equals(r.get("phone"))) {
                c.name = r.get("name");
                return ok("保存成功");
            }
        }
        Contact c = new Contact();
        c.id = "p" + (100 + ++s.ids);
        c.name = r.get("name");
        c.phone = r.get("phone");
        r.user.contacts.add(0, c);
        return ok("保存成功");
    }

    static Object deleteMostContact(Store s, Req r) {
        for (Iterator<Contact> it = r.user.contacts.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(r.get("contactid"))) {
                it.remove();
                return ok("删除成功");
            }
        }
        return fail(1, "联系人不存在");
    }

    /** Per business (约车, 接机, 送机): the user's companies serving the city and their models. */
    static Object getUseCarRules(Store s, Req r) {
        Map<String, Object> rules = map();
        for (int type = 1; type <= 3; type++) {
            List<Object> list = new ArrayList<>();
            for (Company c : s.companiesOf(r.user, "")) {
                if (Store.types(c, r.get("city")).contains(type)) {
                    List<String> names = new ArrayList<>();
                    for (String id : c.models) {
                        names.add(s.model(id).name);
                    }
                    list.add(map("companyname", c.name, "logo", s.url(c.logo), "vehiclemodelnames", names));
                }
            }
            rules.put(RULE_KEYS[type - 1], list);
        }
        return map("status", 0, "message", "成功", "rules", rules);
    }

    /** The cities the company (or the user's companies) serves. */
    static Object getValidCity(Store s, Req r) {
        List<String> list = new ArrayList<>();
        for (Store.City city : s.cities) {
            for (Company c : s.companiesOf(r.user, r.get("companyid"))) {
                if (c.cities.containsKey(city.name) && !list.contains(city.name)) {
                    list.add(city.name);
                }
            }
        }
        return map("status", 0, "message", "成功", "citys", list);
    }

    /** An HTML page of each company's prices in the city for the business (rulestype) and use. */
    static Object getAccountRules(Store s, Req r) {
        String city = r.get("city");
        int type = r.getInt("rulestype");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>计费规则</title></head><body>")
                .append("<h3>").append(city).append("·").append(s.business.get(String.valueOf(type))).append("</h3>");
        int count = 0;
        for (Company c : s.companiesOf(r.user, r.get("companyid"))) {
            if (!Store.types(c, city).contains(type) || !Store.allowed(r.user, c, r.get("usetype"))) {
                continue;
            }
            count++;
            html.append("<h4>").append(c.name).append("</h4><table border=\"1\"><tr><th>车型</th><th>起步价</th>")
                    .append("<th>里程费</th><th>时长费</th></tr>");
            for (String id : c.models) {
                Model m = s.model(id);
                html.append("<tr><td>").append(m.name).append("</td><td>").append(Store.money(m.startprice))
                        .append("元</td><td>").append(Store.money(m.perkm)).append("元/公里</td><td>")
                        .append(Store.money(m.permin)).append("元/分钟</td></tr>");
            }
            html.append("</table>");
        }
        if (count == 0) {
            html.append("<p>当前城市暂无该业务的计费规则</p>");
        }
        return html.append("</body></html>").toString();
    }
}
