/*
 * Implements the SDK's game listener by turning each callback into one string, name, code and
 * message joined by colons, appended to a list that tests read in order. ServerTest registers one
 * instance per test and its await helpers poll this list, so a callback counts as seen as soon as
 * it is appended. Callbacks with no code, such as logout, exit and payCancel, record code 0 and an
 * empty message.
 */
package com.obtenex.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Records every callback the SDK makes to the game, as "name:code:msg".
 */
public class TestListener implements BBListener {

    /**
     * Read directly by the tests; the latest callback is always the last element.
     */
    public final List<String> calls = new ArrayList<String>();

    private void add(String name, int code, String msg) {
        calls.add(name + ":" + code + ":" + msg);
    }

    @Override
    public void init(int statusCode, String msg) {
        add("init", statusCode, msg);
    }

    @Override
    public void wxLogin(int code, String openId, String unionId, int gender, String nickName, String avatar, String msg) {
        // The wxLogin fields are folded into the message part with commas, giving
        // wxLogin:code:openId,unionId,gender,nickName,avatar,msg; a null field shows as the text
        // null.
        add("wxLogin", code, openId + "," + unionId + "," + gender + "," + nickName + "," + avatar + "," + msg);
    }

    @Override
    public void wxLoginFail(int code, String msg) {
        add("wxLoginFail", code, msg);
    }

    @Override
    public void login(int code, String msg) {
        add("login", code, msg);
    }

    @Override
    public void register(int code, String msg) {
        add("register", code, msg);
    }

    @Override
    public void logout() {
        add("logout", 0, "");
    }

    @Override
    public void payCancel() {
        add("payCancel", 0, "");
    }

    @Override
    public void paySuccess(int statusCode, String msg) {
        add("paySuccess", statusCode, msg);
    }

    @Override
    public void exit() {
        add("exit", 0, "");
    }

    @Override
    public void splashADCallback(int code, String msg) {
        // The recorded name drops the Callback suffix, so splashADCallback is recorded as splashAD
        // and prefixes must use the short name.
        add("splashAD", code, msg);
    }

    @Override
    public void intersititialADCallback(int code, String msg) {
        add("intersititialAD", code, msg);
    }

    @Override
    public void rewardCallback(int code, String msg) {
        add("reward", code, msg);
    }

    @Override
    public void scrollVideoCallback(int code, String msg) {
        add("scrollVideo", code, msg);
    }

    @Override
    public void wxShare(int code, String msg) {
        add("wxShare", code, msg);
    }
}
