/*
 * Hands the platform's current order to doPay. It is posted to the UI thread from pay, and it
 * reads payOrder when it runs.
 */
package com.garrodor.sdk.core.platform;

/***
 * 执行实际的支付操作
 */
public class DoPayTask implements Runnable
{
    public final BasePlatform platform;

    public DoPayTask(BasePlatform platform)
    {
        this.platform = platform;
    }

    @Override
    public void run()
    {
        platform.doPay(platform.payOrder);
    }
}
