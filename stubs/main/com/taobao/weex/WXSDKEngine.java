/*
 * Stand-in for the Weex SDK engine (not served by any registry). Only what
 * com.example.module_test.LoginTest uses: a module base class that holds the
 * WXSDKInstance it is bound to. The host (an example or test) binds a module by
 * setting mWXSDKInstance, as Weex does when it registers a module on a page.
 */
package com.taobao.weex;

public class WXSDKEngine {

    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
