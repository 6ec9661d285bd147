/*
 * Handles reply 50015. After closing any progress dialog, it parses the body into EducationBus,
 * stores it in ShareData and passes it to Util.education with the tag login. Result code 1, a null
 * body or a cmd field of -1 do nothing. Exceptions, including one from a missing cmd field, are
 * printed and swallowed.
 */
package cn.teltaren.gdxxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.contact.Util;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.xxt.bean.gz.EducationBus;
import cn.teltaren.xxt.config.ShareData;

import org.json.JSONObject;

class EducationCallback implements IApiCallBack {

    final MainActivity activity;

    EducationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String requestTag, String cmd, JSONObject object, int resultCode) {
        try {
            DialogUtil.closeProgressDialog();
            if (resultCode == 1) {

            } else if (object == null || object.getInt("cmd") == -1) {

            } else if ("50015".equals(cmd)) {
                // With result code 1 already excluded, any code other than 0 still skips parsing
                // here.
                if (resultCode == 0 && "50015".equals(cmd)) {
                    EducationBus bus = JsonUtil.parseObject(object.toString(), EducationBus.class);
                    if (bus != null) {
                        ShareData.setEducationBus((EducationBus) bus);
                        Util.education(bus, activity,"login");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
