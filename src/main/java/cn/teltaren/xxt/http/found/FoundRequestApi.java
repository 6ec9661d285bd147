/*
 * Builds a parameter map for each server call and hands it to the inherited httpRequest, which
 * sends it and reports the outcome through the IApiCallBack the caller passes in. Most methods
 * follow the same path: create a fresh HashMap, put a "cmd" code, merge in the entries
 * ShareData.getAppInfo returns for that code, add the method's own fields, and call requestData
 * with one URLHelper endpoint. Four endpoints are used; FOUND_URL serves most requests. Callers
 * obtain the one shared instance through getInstance. CancelRequest passes a Context on to the
 * request layer's own cancel call.
 */
package cn.teltaren.xxt.http.found;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.OrderCommodityList;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 发现接口 *
 *
 */
public class FoundRequestApi extends BaseNetworkRequestApi {

    /**
     * Holds the instance that getInstance hands out; it stays null until the first call to
     * getInstance.
     */
    private static FoundRequestApi api = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one object and its inherited httpRequest.
     */
    public static FoundRequestApi getInstance() {
        if (api == null) {
            api = new FoundRequestApi();
        }
        return api;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private FoundRequestApi() {
    }

    /**
     * 家校精灵提交手机
     *
     * @param context
     * @param params
     * @param callBack
     */
    public void foundMobile(Context context, Map<String, Object> params, IApiCallBack callBack) {
        // A null map is replaced with an empty one. Otherwise the caller's own map is filled in
        // place, so after this call the caller's map also holds the app-info entries.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // The cmd value is read from the caller's map, not set here. If the key is missing,
        // String.valueOf receives null and yields the text "null", which is what getAppInfo then
        // gets. Entries returned by getAppInfo replace same-named entries the caller supplied.
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        // Unlike the other request methods, this one posts to HOMESCHOOLE_URL.
        httpRequest.requestData(context, URLHelper.HOMESCHOOLE_URL, params, callBack);
    }

    /**
     * 获取cp列表
     *
     * @param context
     * @param dt
     * @param gradeId
     * @param subjectId
     * @param isHot
     * @param phoneNo
     * @param callBack
     */
    public void CpList(Context context, String dt, int gradeId, int subjectId, int isHot, String phoneNo, IApiCallBack callBack) {
        // Every field is put before the app-info merge, so if getAppInfo returns a key with the
        // same name as one set here, its value replaces the method's value in the HashMap.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "100810");
        params.put("dt", dt);
        params.put("gradeId", gradeId);
        params.put("subjectId", subjectId);
        // The isHot argument is sent under the key categoryId, so the server never sees a key
        // named isHot.
        params.put("categoryId", isHot);
        params.put("phone", phoneNo);
        // String.valueOf turns the stored cmd back into text, here "100810", which is the key
        // getAppInfo receives for this request.
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 获取cp详细内容
     *
     * @param context
     * @param appId
     * @param callBack
     */
    public void HtmlOnceEndter(Context context, String appId, IApiCallBack callBack) {
        // Uses the same code, 100820, as the five-argument overload below, but sends only the id
        // field.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "100820");
        params.put("id", appId);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 获取cp详细内容
     *
     * @param context
     * @param appId
     * @param familyId
     * @param callBack
     */
    public void HtmlOnceEndter(Context context, String appId, String familyId, String businessCode, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "100820");
        params.put("id", appId);
        // The familyId argument goes out under the key appId and businessCode under the key from,
        // so the server sees these key names rather than the parameter names.
        params.put("appId", familyId);
        params.put("from", businessCode);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * cp详情
     *
     * @param context
     * @param id
     * @param callBack
     */
    public void CPDetails(Context context, String id, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Sends code 100830 with the id unchanged. No check is made on id, so a null id is stored
        // as a null map value.
        params.put("cmd", "100830");
        params.put("id", id);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 获取应用详情
     *
     * @param context
     * @param id
     * @param callBack
     */
    public void AppOnceEnter(Context context, String id, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Code 10084 is shared with the overload below, which adds a from field.
        params.put("cmd", "10084");
        params.put("id", id);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 获取应用详情
     *
     * @param context
     * @param id
     * @param familyId
     * @param callBack
     */
    public void AppOnceEnter(Context context, String id, String familyId, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10084");
        params.put("id", id);
        // The familyId argument is sent under the key from.
        params.put("from", familyId);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 业务协办列表
     *
     * @param context
     * @param classId
     * @param keyword
     * @param callBack
     */
    public void BusinessXieBan(Context context, String classId, String keyword, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10085");
        // Here the merge runs before classId and keyword are put. The method's own values
        // therefore replace any same-named app-info entries, which is the reverse of the methods
        // that merge last.
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        params.put("classId", classId);
        params.put("keyword", keyword);
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 开通业务列表
     *
     * @param context
     * @param loginphone
     * @param callBack
     */
    public void BusinessList(Context context, String loginphone, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10086");
        // The loginphone argument is sent under the key familyId.
        params.put("familyId", loginphone);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 开通业务或取消业务
     *
     * @param context
     * @param userid
     * @param appId
     * @param type
     * @param callBack
     */
    public void BusinessOporCl(Context context, int userid, String appId, int type, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10087");
        // The userid argument is sent as familyId, appId as businessCode and type as open.
        // openBusiness with a familyId parameter sends the same three keys, but under code 10091.
        params.put("familyId", userid);
        params.put("businessCode", appId);
        params.put("open", type);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 历史订单
     *
     * @param context
     * @param userid
     * @param appId
     * @param dt
     * @param type
     * @param size
     * @param callBack
     */
    public void orderHistory(Context context, int userid, String appId, long dt, int type, int size, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "100861");
        // The long dt and the ints pullType and size are passed through unchanged. No range or
        // sign checks are made here.
        params.put("familyId", userid);
        params.put("businessCode", appId);
        params.put("dt", dt);
        params.put("pullType", type);
        params.put("size", size);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 提交订单内容
     *
     * @param context
     * @param familyId
     * @param listNum
     * @param loginName
     * @param msisdn
     * @param oprCode
     * @param orderCommodityList
     * @param callBack
     */
    public void submitOrder(Context context, int familyId, int listNum, String loginName, String msisdn, int oprCode, List<OrderCommodityList> orderCommodityList, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "100921");
        params.put("familyId", familyId);
        params.put("listNum", listNum);
        params.put("loginName", loginName);
        params.put("msisdn", msisdn);
        params.put("oprCode", oprCode);
        // The list object itself is stored as a map value. How it is written into the request body
        // is decided by requestData.
        params.put("orderCommodityList", orderCommodityList);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 获取banner内容
     *
     * @param context
     * @param callBack
     */
    public void CPBanner(Context context, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10088");
        // dt is fixed at 0, so callers cannot choose a starting point for this request.
        params.put("dt", 0);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * cp积分查询
     *
     * @param context
     * @param id
     * @param userid
     * @param size
     * @param callBack
     */
    public void CPScore(Context context, long id, int userid, int size, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10089");
        // The id argument is sent as dt and userid as pullType. This gives the same
        // dt/pullType/size trio of keys that orderHistory uses.
        params.put("dt", id);
        params.put("pullType", userid);
        params.put("size", size);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }
    /**
     * 查询业务开通情况
     *
     * @param context
     * @param id
     * @param callBack
     */
    public void CPBusinessCan(Context context, String id, IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        // Sends code 10090 with the key id. qureyBusinessByAppId builds an identical request from
        // its businessCode argument.
        params.put("cmd", "10090");
        params.put("id", id);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 业务开通与取消
     *
     * @param context
     * @param businessCode
     * @param type
     * @param callBack
     */
    public void openBusiness(Context context, String businessCode, int type, int familyId, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // getVerifictionCode uses this same code, 10091, and the same businessCode and open keys.
        // It omits familyId and merges app info before putting its fields.
        params.put("cmd", "10091");// 业务开通与取消
        params.put("familyId", familyId);
        params.put("businessCode", businessCode);
        params.put("open", type);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 扫码上业务
     *
     * @param context
     * @param type
     * @param businessCode
     * @param phone
     * @param phoneNumber
     * @param isOpen
     */
    public void qrOpenBusiness(Context context, String type, String businessCode, int phone, String phoneNumber, IApiCallBack isOpen) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10092");// 扫码上业务
        params.put("businessCode", businessCode);
        // The type argument goes out under verifyCcode, the int phone under open, and phoneNumber
        // under phone. The callback parameter is named isOpen, but it is handed to requestData
        // like every other callback.
        params.put("verifyCcode", type);
        params.put("open", phone);
        params.put("phone", phoneNumber);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, isOpen);
    }
    /**
     * @param callBack
     * 根据业务编码查询是否开通接口
     */
    public void qureyBusinessByAppId(Context context,String businessCode,IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        // Same code and key as CPBusinessCan, so the server cannot tell the two callers apart.
        params.put("cmd", "10090");
        params.put("id", businessCode);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 查询cp一级类目列表
     * @param context
     * @param type
     * @param callBack
     */
    public void queryCpCategoryList(Context context,int type,IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        // The int type is passed through unchanged under code 10095.
        params.put("cmd", "10095");
        params.put("type", type);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 查询最近上架CP列表
     * @param context
     * @param size
     * @param callBack
     */
    public void queryRecentCpList(Context context,int size,IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10096");
        // The size argument is sent under the key type.
        params.put("type", size);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 查询cp信息
     * @param context
     * @param keyword 关键字查询app名称搜索展示列表
     * @param callBack
     */
    public void searchCpListByKeyword(Context context,String keyword, IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10097");
        // The keyword is sent as given. An empty or null keyword is not filtered out here.
        params.put("keyword", keyword);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * Sends code 10098 with appId under the key id. It has the same shape as CPDetails, but with a
     * different code.
     */
    public void queryCpInformation2(Context context,String appId,IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10098");
        params.put("id", appId);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * Passes type through under code 10099. This is the same single-field shape as
     * queryCpCategoryList.
     */
    public void queryRecommendCpList(Context context,int type,IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "10099");
        params.put("type", type);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * Sends only the cmd code and the merged app info, with no other fields.
     */
    public void queryCpRecommendType(Context context,IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "100910");
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * Sends businessCode under its own name with code 100911, merging app info last.
     */
    public void experienceCp(Context context,String businessCode,IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "100911");
        params.put("businessCode", businessCode);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * Posts to BUSINESS_URL. schoolId and category are put after the merge, so they take
     * precedence over any same-named app-info entries.
     */
    public void getJxBusinessList(Context context,String schoolId,int category, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100822");
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        params.put("schoolId", schoolId);
        params.put("category", category);
        httpRequest.requestData(context, URLHelper.BUSINESS_URL, params, callBack);
    }

    /**
     * This overload of openBusiness posts code 100012 to LOGIN_URL, not FOUND_URL. loginId is sent
     * under student and phoneNumber under phone, both after the merge.
     */
    public void openBusiness(Context context,String businessCode, String classId,String phoneNumber,String loginId, IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100012");
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        params.put("businessCode", businessCode);
        params.put("classId", classId);
        params.put("phone", phoneNumber);
        params.put("student", loginId);
        httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callBack);
    }

    /**
     * Carries only the cmd code and app info, and is posted to BUSINESS_URL.
     */
    public void tellTeacher(Context context, IApiCallBack callBack){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100823");
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.BUSINESS_URL, params, callBack);
    }

    /**
     * username is an int here and goes out under the key open. Both fields are put after the
     * merge, so they override any same-named app info.
     */
    public void getVerifictionCode(Context context,String businesscode, int username, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10091");
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        params.put("businessCode",businesscode);
        params.put("open",username);
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }
    /**
     * Posts code 100021 to LOGIN_URL with businessId and phone. Unlike getVerifictionCode, this
     * method merges app info last.
     */
    public void getVerifictionCode2(Context context,String businesscode, String username, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100021");
        params.put("businessId",businesscode);
        params.put("phone",username);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.LOGIN_URL, params, callBack);
    }

    /**
     * Every argument is renamed on the wire: regionCode becomes area, appId becomes cpId, familyId
     * becomes userId, and the long loginCode becomes studentId. All are put after the merge, so
     * they override same-named app-info entries.
     */
    public void openBusiness2(Context context,String businessId, String authCode,String loginPhone,String phone, String regionCode,String appId,int familyId, long loginCode, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100811");
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        params.put("businessId",businessId);
        params.put("authCode",authCode);
        params.put("loginPhone",loginPhone);
        params.put("phone",phone);
        params.put("area",regionCode);
        params.put("cpId",appId);
        params.put("userId",familyId);
        params.put("studentId",loginCode);
        // 请求
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * businesscode is sent under cpId and username under phone, both after the merge.
     */
    public void openBusinessVisitor(Context context,String businesscode, String username, IApiCallBack callBack){
        HashMap<String,Object> params=new HashMap<String,Object>();
        params.put("cmd","100814");
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        params.put("phone",username);
        params.put("cpId",businesscode);
        httpRequest.requestData(context,URLHelper.FOUND_URL,params,callBack);
    }

    /**
     * Shares code 10092 with qrOpenBusiness but sends no phone key. i goes under open and authCode
     * under verifyCcode.
     */
    public void openBusiness(Context context,String businesscode, int i, String authCode, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10092");
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        params.put("businessCode",businesscode);
        params.put("open",i);
        params.put("verifyCcode",authCode);
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);

    }

    /**
     * The int cpId, deviceNumber, imei and type are passed through unchanged under code 100912.
     * Null strings are not checked here.
     */
    public void bindingEquipment(Context context,int cpId,String deviceNumber,String imei,int type, IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100912");
        params.put("cpId", cpId);
        params.put("deviceNumber", deviceNumber);
        params.put("imei", imei);
        params.put("type", type);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * Sends only cpId under code 100913. getBindingEquipmentInfo builds the same shape with code
     * 100914.
     */
    public void isBindingEquipment(Context context,int cpId,IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100913");
        params.put("cpId", cpId);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * Same cpId field as isBindingEquipment, but under code 100914.
     */
    public void getBindingEquipmentInfo(Context context,int cpId,IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100914");
        params.put("cpId", cpId);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 平安接口
     */
    public void querySafetyGuard(Context context,String type,String stuSequence,long studentId,String stuName,String stuAbb,IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Fields are put in a different order from the parameter list. That order does not matter
        // inside a HashMap; only whether the merge comes before or after the puts affects which
        // value wins.
        params.put("cmd", "100824");
        params.put("type", type);
        params.put("studentId", studentId);
        params.put("stuName", stuName);
        params.put("stuAbb", stuAbb);
        params.put("stuSequence", stuSequence);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 根据电话查询关联的CP接口
     */
    public void checkGzMobile(Context context,String mobile,IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100812");
        // mobile is sent under the key phoneNumber, while cpSimilarRecommend sends its number
        // under phone.
        params.put("phoneNumber", mobile);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * CP相似推荐接口
     */
    public void cpSimilarRecommend(Context context,String businessCode,String mobile,IApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "100813");
        // businessCode is sent as cpId and mobile as phone.
        params.put("cpId", businessCode);
        params.put("phone", mobile);
        params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
        httpRequest.requestData(context, URLHelper.FOUND_URL, params, callBack);
    }

    /**
     * 取消相关请求
     */
    public void CancelRequest(Context context){
        // Delegates straight to the request layer with the given Context; which pending requests
        // are stopped is decided there.
        httpRequest.CancelRequest(context);
    }
}
