/*
 * Holds the fields of one order as a mutable bean that can be serialized. Each private field has a
 * plain getter and setter. Nothing is validated or derived, and it also inherits whatever
 * LSBaseParams carries.
 */
package com.obtenex.lib.model.order;

import com.obtenex.lib.model.LSBaseParams;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and objects serialized before the change won't
 * read back.
 */
public class LSOrder extends LSBaseParams implements Serializable {

    private String dpid;  // 商品id
    private String dsid;  // 区服id
    private String dsname; // 区服名称
    private String drid;
    private String drname;
    /**
     * A primitive, so it reads 0 until set, and an unset level cannot be told apart from a real 0.
     */
    private int drLevel;
    private String doid; // 支付单号
    private String dosn; // 序列号
    private String dext;// cpext
    /**
     * Stored as a binary float, so decimal amounts are approximate; for example, 0.1f holds
     * roughly 0.100000001.
     */
    private float dmoney; // 金额
    private String dunit;

    /**
     * A primitive that defaults to 0 when never set.
     */
    private int dradio;
    private String gamesign;
    private String uid;// appuid

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public String getDoid() {
        return doid;
    }

    public String getDosn() {
        return dosn;
    }

    public int getDrLevel() {
        return drLevel;
    }

    public void setDrLevel(int drLevel) {
        this.drLevel = drLevel;
    }

    public void setDoid(String doid) {
        this.doid = doid;
    }

    public void setDosn(String dosn) {
        this.dosn = dosn;
    }

    public String getDext() {
        return dext;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }

    public float getDmoney() {
        return dmoney;
    }

    /**
     * Accepts any float, including negative values or NaN, without checks.
     */
    public void setDmoney(float dmoney) {
        this.dmoney = dmoney;
    }

    public void setDradio(int dradio) {
        this.dradio = dradio;
    }

    public int getDradio() {
        return dradio;
    }

    public String getDunit() {
        return dunit;
    }

    public void setDunit(String dunit) {
        this.dunit = dunit;
    }

    public String getGamesign() {
        return gamesign;
    }

    public void setGamesign(String gamesign) {
        this.gamesign = gamesign;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
