package com.zenvorio.gamety;

/**
 * These share methods only log the platform number and payload.
 */
public class ShareBase extends PluginBase {

    public void sharePhoto(int plateform, String imagePath){
        log("[ShareBase:sharePhoto] platform: " + plateform);
        log("[ShareBase:sharePhoto] image path: " + imagePath);
    }

    public void shareText(int plateform, String text){
        log("[ShareBase:shareText] platform: " + plateform);
        log("[ShareBase:shareText] text: " + text);
    }

    /**
     * Logging goes through Utils.log.
     */
    protected void log(String msg){
        Utils.log(msg);
    }
}
