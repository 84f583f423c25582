/*
 * Logs share requests without sharing anything: sharePhoto and shareText write their platform and
 * payload through log, which forwards to Utils.log.
 */
package com.zenvorio.gamety;

public class ShareBase extends PluginBase {

    public void sharePhoto(int platform, String imagePath){
        log("[ShareBase:sharePhoto] platform: " + platform);
        log("[ShareBase:sharePhoto] image path: " + imagePath);
    }

    public void shareText(int platform, String text){
        log("[ShareBase:shareText] platform: " + platform);
        log("[ShareBase:shareText] text: " + text);
    }

    protected void log(String msg){
        Utils.log(msg);
    }
}
