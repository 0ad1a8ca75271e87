/*
 * Keeps a JSON array of pop-up entries in SpUtil under "drainagePopList". A dialog is wanted only
 * when that array has entries, and showDialog shows one entry chosen at random.
 */
package com.melrevo.identify.Utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

public class DrainagePopUtil {

    public static boolean isNeedDialog() {
        return !getData().isEmpty();
    }

    public static void setData(String jsonArray) {
        SpUtil.getInstance().putString("drainagePopList", jsonArray);
    }

    public static JSONArray getData() {
        // When the key is absent, "[]" is used, which gives an empty array.
        return JSONArray.parseArray(SpUtil.getInstance().getString("drainagePopList", "[]"));
    }

    public static void showDialog(Context context, CommonDialogUtils.OnDialogListener dialogListener) {
        JSONArray array = getData();
        if(!array.isEmpty()&&context!=null){
            if(context instanceof Activity){
                // Nothing is shown for an Activity that is finishing.
                if(((Activity) context).isFinishing())return;
            }
            Random random = new Random();
            // nextInt returns a value from 0 to size minus 1; with 3 entries, index is 0, 1 or 2.
            int index =  random.nextInt(array.size());
            if(index>array.size()){
                index = 0;
            }
            JSONObject obj = array.getJSONObject(index);
            CommonDialogUtils.showDrainageDialog(context,dialogListener,obj.getString("popBgUrl"),
                    obj.getString("popBgColor"),obj.getString("wechatCodeUrl"),
                    obj.getString("wechatNumber"));

        }
    }

}
