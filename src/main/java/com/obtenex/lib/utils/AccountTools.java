/*
 * Keeps the saved account list in one file under the app's files directory, as an encoded JSON
 * array. Every add or delete is a full read-modify-write: getAccountFromFile decodes the whole
 * file into LSUser objects, the list is changed in memory, and save encodes it and overwrites the
 * file. Errors inside the read and write blocks are only logged, so getAccountFromFile still
 * returns a list and save returns normally.
 */
package com.obtenex.lib.utils;

import android.content.Context;

import com.obtenex.lib.model.login.LSUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的帐号列表,按添加顺序保存,文件内容经ZipString编码(同LoginDataConfig中的密码)
 */
public class AccountTools {

    private static final String FILE_NAME = "bb_accounts";

    public static List<LSUser> getAccountFromFile(Context context) {
        List<LSUser> list = new ArrayList<LSUser>();
        File file = new File(context.getFilesDir(), FILE_NAME);
        // No file yet means no accounts, so an empty list is returned.
        if (!file.exists()) {
            return list;
        }
        try {
            InputStream in = new FileInputStream(file);
            // The buffer is sized to the whole file, and the loop below repeats read because one
            // call may return fewer bytes.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                off += in.read(data, off, data.length - off);
            }
            in.close();
            // Decoding mirrors save: UTF-8 text, ZipString back to JSON, then an array of objects.
            JSONArray array = new JSONArray(ZipString.zipString2Json(new String(data, "UTF-8")));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                LSUser user = new LSUser();
                // optString yields "" for a missing key, so loaded users have no null fields.
                user.setAccount(json.optString("account"));
                user.setPassword(json.optString("password"));
                user.setUid(json.optString("uid"));
                user.setToken(json.optString("token"));
                user.setNick(json.optString("nick"));
                user.setPhone(json.optString("phone"));
                user.setIdcard(json.optString("idcard"));
                user.setMoney(json.optString("money"));
                user.setAppname(json.optString("appname"));
                list.add(user);
            }
        } catch (Exception e) {
            // A failure partway through returns the users parsed before it, not an empty list.
            Logger.e("读取帐号文件失败:" + e);
        }
        return list;
    }

    /**
     * 追加一个帐号
     */
    public static void setAccountToFile(Context context, LSUser user) {
        List<LSUser> list = getAccountFromFile(context);
        // There is no duplicate check: adding an account that is already saved stores a second
        // entry.
        list.add(user);
        save(context, list);
    }

    public static void delAccountFromFile(Context context, String account) {
        List<LSUser> list = getAccountFromFile(context);
        List<LSUser> kept = new ArrayList<LSUser>();
        for (LSUser user : list) {
            // The match is exact and case-sensitive; every entry with that account is dropped, so
            // duplicates are removed together.
            if (!user.getAccount().equals(account)) {
                kept.add(user);
            }
        }
        save(context, kept);
    }

    private static void save(Context context, List<LSUser> list) {
        try {
            JSONArray array = new JSONArray();
            for (LSUser user : list) {
                JSONObject json = new JSONObject();
                // org.json drops a key whose value is null, so an unset field is left out of the
                // file and reads back as "".
                json.put("account", user.getAccount());
                json.put("password", user.getPassword());
                json.put("uid", user.getUid());
                json.put("token", user.getToken());
                json.put("nick", user.getNick());
                json.put("phone", user.getPhone());
                json.put("idcard", user.getIdcard());
                json.put("money", user.getMoney());
                json.put("appname", user.getAppname());
                array.put(json);
            }
            // FileOutputStream truncates the file, so the new list fully replaces the old one.
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME));
            out.write(ZipString.json2ZipString(array.toString()).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Logger.e("保存帐号文件失败:" + e);
        }
    }
}
