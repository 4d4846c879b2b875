/*
 * Static HTTP calls for signing in and for keeping store employees in step with the user service:
 * each builds a GET URL or form, calls HttpUtil, and parses the body with fastjson. HttpUtil hands
 * back the body directly, so each call waits on the network in the calling thread. loginUser and
 * employeeLogin pass exceptions to the caller, while the others catch them, log them, and return
 * null, false or nothing. getEmployeeUser, addEmployeeUser and updateEmployeeUser share F_User:
 * addEmployeeUser writes the assigned userId back into the object, and updateEmployeeUser uses
 * that id as its path segment.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.Gam05;
import com.rentelor.fzone.entity.Ham01Bean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LoginService {
    /**
     * Both credentials are URL-encoded as UTF-8 before they join the query. A null or empty body
     * returns null, while a transport failure or a body that fastjson cannot parse throws to the
     * caller.
     */
    public static F_User loginUser(String userName, String password) throws Exception {
        String url = String.format("http://%s%s?userName=%s&password=%s", "dns.service.example:22009/F-ZoneService", "/user/login", URLEncoder.encode(userName, "UTF-8"), URLEncoder.encode(password, "UTF-8"));
        String result = HttpUtil.get(url);
        if (result != null && !result.equals(""))
            return JSON.parseObject(result, F_User.class);
        else
            return null;
    }

    /**
     * Returns the raw body unparsed, possibly null, from the host the caller supplies; only
     * compPwd and pwd go through URLEncoder, and the two ids are placed in the query as passed.
     */
    public static String employeeLogin(String compId, String compPwd, String userId, String pwd, String host) throws Exception {
        String url = String.format("http://%s%s?compid=%s&compPwd=%s&userid=%s&pwd=%s", host, "/empLogin.action", compId, URLEncoder.encode(compPwd, "UTF-8"), userId, URLEncoder.encode(pwd, "UTF-8"));
        String result = HttpUtil.get(url);
        return result;
    }

    /**
     * True only when the body parses to a BokaClient whose f_zone value is 1; an empty or null
     * body, a null f_zone (NullPointerException on intValue) or any request error all leave the
     * result false.
     */
    public static boolean isChainLoginAllowed(String custId) {
        boolean success = false;
        String url = String.format("http://%s%s?custId=%s", "dns.service.example:22002/ClientManagement", "/jiaZaiLianSuoFuWuQiXinXi.action", custId);
        try {
            String result = HttpUtil.get(url);
            if (result != null && !result.equals(""))
                success = JSON.parseObject(result, BokaClient.class).getF_zone().intValue() == 1;
        } catch (Exception e) {
            Log.e("LoginService", "验证连锁能否登陆发界错误", e);
        }
        return success;
    }

    /**
     * Returns null when the body is null or empty, or when the request or parse fails; the failure
     * is only logged.
     */
    public static Ham01Bean loadEmployeeInfo(String host, String compId, String empId) {
        Ham01Bean ham = null;
        String url = String.format("http://%s%s?compId=%s&empIdFrom=%s", host, "/loadEmpInfo.action", compId, empId);
        try {
            String retObj = HttpUtil.get(url);
            if (retObj != null && !retObj.equals(""))
                ham = JSON.parseObject(retObj, Ham01Bean.class);
        } catch (Exception e) {
            Log.e("LoginService", "获取云店用户信息错误", e);
        }
        return ham;
    }

    /**
     * Same null-on-failure contract as loadEmployeeInfo, except that the failure is logged at
     * debug level.
     */
    public static Gam05 loadCompany(String host, String compId) {
        Gam05 company = null;
        String url = String.format("http://%s%s?compId=%s", host, "/loadCompById.action", compId);
        try {
            String retObj = HttpUtil.get(url);
            if (retObj != null && !retObj.equals(""))
                company = JSON.parseObject(retObj, Gam05.class);
        } catch (Exception e) {
            Log.d("LoginService", "获取云店用户门店信息错误", e);
        }
        return company;
    }

    /**
     * Looks up the service user matching the customer, company and employee ids; null means an
     * empty or null body or a failed call.
     */
    public static F_User getEmployeeUser(String custId, String compId, String empId) {
        F_User user = null;
        String url = String.format("http://%s%s?custId=%s&compId=%s&empId=%s", "dns.service.example:22009/F-ZoneService", "/user/boka", custId, compId, empId);
        try {
            String retObj = HttpUtil.get(url);
            if (retObj != null && !retObj.equals(""))
                user = JSON.parseObject(retObj, F_User.class);
        } catch (Exception e) {
            Log.e("LoginService", "获取云店用户Id错误", e);
        }
        return user;
    }

    public static boolean addEmployeeUser(F_User user) {
        boolean success = true;
        String url = String.format("http://%s%s", "dns.service.example:22009/F-ZoneService", "/user");
        try {
            Map paraMap = new HashMap();
            paraMap.put("userName", user.userName);
            paraMap.put("password", user.password);
            paraMap.put("realName", user.realName);
            paraMap.put("mobile", user.mobile);
            paraMap.put("userType", user.userType);
            paraMap.put("salonName", user.salonName);
            paraMap.put("salonAddress", user.salonAddress);
            paraMap.put("custId", user.custId);
            paraMap.put("compId", user.compId);
            paraMap.put("empId", user.empId);
            String retObj = HttpUtil.postForm(url, paraMap);
            // The form post answers with the new user id as text. A positive value is stored in
            // user.userId and yields true; zero, a negative value, or a non-numeric or null body
            // (NumberFormatException, caught below) yields false.
            if (Long.valueOf(retObj).longValue() > 0L) {
                user.userId = Long.valueOf(retObj).longValue();
                return success;
            }
        } catch (Exception e) {
            Log.e("LoginService", "添加云店用户到User表错误", e);
        }
        return false;
    }

    public static void updateEmployeeUser(F_User user) {
        // The user id fills the last path segment, so user.userId must already hold the id the
        // service assigned, as addEmployeeUser stores it.
        String url = String.format("http://%s%s/%d", "dns.service.example:22009/F-ZoneService", "/user", user.userId);
        try {
            Map paraMap = new HashMap();
            paraMap.put("realName", user.realName);
            paraMap.put("mobile", user.mobile);
            paraMap.put("salonName", user.salonName);
            paraMap.put("salonAddress", user.salonAddress);
            paraMap.put("motto", user.motto);
            paraMap.put("scissorBrand", user.scissorBrand);
            paraMap.put("achievement", user.achievement);
            // Boolean.valueOf is true only for the text true in any letter case; any other body,
            // including null, counts as failure and is only logged, so the caller never learns the
            // outcome.
            Boolean success = Boolean.valueOf(HttpUtil.postMultipart(url, paraMap, null));
            if (success.booleanValue())
                Log.d("BokaLoginActivity", "更新云店用户信息成功");
            else
                Log.d("BokaLoginActivity", "更新云店用户信息失败");
        } catch (Exception e) {
            Log.e("LoginService", "更新云店用户信息错误", e);
        }
    }
}
