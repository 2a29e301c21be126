/*
 * Collects common SDK parameters through a Builder that starts from LSDKConstant defaults, lets
 * each option method override one value and return itself for chaining, and copies the current
 * values into a new SDKCommonParams in builder(). referOption also persists its value using
 * whatever context has been set so far, so call order matters.
 */
package com.obtenex.lib.model;

import android.content.Context;

import com.obtenex.lib.utils.prefs.LoginDataConfig;

public class SDKCommonParams {

    public String ajcs;
    public String sVersion;
    public String dev;
    public String time;
    public boolean debugStatus;
    public Context mContext;



    /**
     * Package-private, so outside code gets instances only through Builder.builder().
     */
    SDKCommonParams(Builder builder) {
        mContext = builder.context;
        ajcs = builder.ajcs;
        sVersion = builder.sVersion;
        dev = builder.dev;
        time = builder.time;
        debugStatus = builder.debugStatus;
    }



    public static class Builder {

        private String ajcs;
        private String sVersion;
        private String dev;
        private String time;
        /**
         * No option method sets debugStatus, so it always keeps the default false.
         */
        private boolean debugStatus;

        private Context context = null;

        /**
         * Because the defaults come from LSDKConstant, time is that class's fixed initialization
         * value unless timeOption replaces it.
         */
        public Builder() {
            ajcs = LSDKConstant.SDK_REFER_DEFAULT_VALUE;
            sVersion = LSDKConstant.SDK_VERSION_DEFAULT_VALUE;
            dev = LSDKConstant.SDK_DEV_DEFAULT_VAULE;
            time = LSDKConstant.SDK_TIME_DEFAULT_VAULE;
            debugStatus = LSDKConstant.SDK_DEBUG_STATUS_DEFAULT_VAULE;
        }

        public Builder contextOption(Context context) {
            this.context = context;
            return this;
        }

        public Builder referOption(String refer) {
            this.ajcs = refer;
            // Uses this.context as it is now, so contextOption must be called first; otherwise the
            // value is saved with a null context.
            LoginDataConfig.putAjcsToSpf(this.context,ajcs);
            return this;
        }

        public Builder versionOption(String appVerionName) {
            this.sVersion = appVerionName;
            return this;
        }

        public Builder devOption(String dev) {
            this.dev = dev;
            return this;
        }

        public Builder timeOption(String time) {
            this.time = time;
            return this;
        }

        public SDKCommonParams builder() {
            return new SDKCommonParams(this);
        }
    }
}
