// Stand-in for the Alipay SDK (com.alipay.sdk.app.EnvUtils): chooses the sandbox or the live environment.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum { SANDBOX, ONLINE }

    public static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum e) {
        env = e;
    }
}
