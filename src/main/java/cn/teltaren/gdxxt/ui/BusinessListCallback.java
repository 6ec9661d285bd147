/*
 * Handles the business-list reply. On result code 0 with a body, it parses the JSON into
 * BusinessListBean and asks the activity for its purchase dialog if any item's status is other
 * than 1. A failure code, a null body, a null bean or null items end quietly, and any exception is
 * printed and swallowed.
 */
package cn.teltaren.gdxxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.bean.BusinessListBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class BusinessListCallback implements IApiCallBack {
    final MainActivity activity;

    BusinessListCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onGetResult(String requestTag, String cmd, JSONObject object, int resultCode) throws JSONException {
        try {
            boolean hasInactive;
            if(resultCode != 0 || object == null) {
                return;
            }

            BusinessListBean listBean = (BusinessListBean)JsonUtil.parseObject(object.toString(), BusinessListBean.class);
            if(listBean != null && listBean.getItems() != null) {
                hasInactive = false;
                Iterator iterator = listBean.getItems().iterator();

                while(iterator.hasNext()) {
                    // The scan stops at the first item whose status is not 1, so one such item is
                    // enough and the dialog is requested once.
                    if(((BusinessBean)iterator.next()).getStatus() != 1) {
                        hasInactive = true;
                        break;
                    }
                }

                if(hasInactive) {
                    this.activity.showPurchaseDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
