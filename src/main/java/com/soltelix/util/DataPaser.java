package com.soltelix.util;

import android.util.Log;

import com.google.gson.Gson;

/**
 * 用途：使用Gson解析数据，作为所有Gson数据处理的中转站<br/>
 */
public class DataPaser {
    /** json 转换 */
    public static Gson gson;

    /**
     * @return
     * @方法： getGson
     * @描述： 获取Gson实例
     */
    public static Gson getGson() {
        // Lazily created on first use without locking, so two threads may each build a Gson.
        if (gson == null) {
            gson = new Gson();
            return gson;
        } else {
            return gson;
        }
    }

    /**
     * @param json
     * @param clazz
     * @param <T>
     * @return
     * @方法： json2Bean
     * @描述： 把json的字符串转为Bean对象
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        // Returns null when parsing fails; the exception is only logged.
        T bean = null;
        try {
            bean = getGson().fromJson(json, clazz);
        } catch (Exception e) {
            // getMessage() may be null, and Log.i rejects a null message.
            Log.i("DataPaser", e.getMessage());
        }
        return bean;
    }

    public static <T> String bean2Json(T bean) {
        return getGson().toJson(bean);
    }

}
