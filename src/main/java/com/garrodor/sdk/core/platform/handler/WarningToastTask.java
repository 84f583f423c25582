/*
 * Runnable posted by AasHandler for minors when warning tips are present; it shows those tips as a
 * toast on the SDK activity, using the info captured when it was posted.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.component.common.util.Hud;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.entity.AasInfo;

public class WarningToastTask implements Runnable {
    public final AasHandler handler;
    public final AasInfo info;

    public WarningToastTask(AasHandler handler, AasInfo info) {
        this.handler = handler;
        this.info = info;
    }

    @Override
    public void run() {
        Hud.showToast(SdkContext.getInstance().getActivity(), info.warningTips);
    }
}
