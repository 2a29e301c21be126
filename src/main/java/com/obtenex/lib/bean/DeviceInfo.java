/*
 * Holds a device's MAC address and IMEI as plain strings behind paired getters and setters, with
 * no validation.
 */
package com.obtenex.lib.bean;

public class DeviceInfo {
    private String dev_mac;// 设备mac地址

    public String getDevMac() {
        return dev_mac;
    }

    public void setDevMac(String devMac) {
        this.dev_mac = devMac;
    }

    private String dev_imei;// 设备imei

    public String getDevImei() {
        return dev_imei;
    }

    public void setDevImei(String devImei) {
        this.dev_imei = devImei;
    }
}
