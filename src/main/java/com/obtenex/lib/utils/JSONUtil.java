/*
 * Converts a String map to JSON text with org.json, and any object with fastjson, whose output
 * follows that library's own rules.
 */
package com.obtenex.lib.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * JSON转换
 */
public class JSONUtil {

    public static String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
