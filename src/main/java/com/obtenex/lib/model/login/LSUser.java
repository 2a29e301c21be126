/*
 * Mutable holder of one account's details, all kept as strings, with plain getters and setters.
 * AccountTools writes and reads each field under a JSON key of the same name, so a new field is
 * only persisted once it is added to both its save code and its read code.
 */
package com.obtenex.lib.model.login;

/**
 * 用户信息
 */
public class LSUser {
    /**
     * Fields start as null on a new object, but a user loaded by AccountTools has "" for any key
     * missing from the file.
     */
    private String account;
    private String password;
    private String uid;
    private String token;
    private String nick;
    private String phone;
    private String idcard;
    private String money;
    private String appname;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
}
