/*
 * Supplies app-level request parameters: package name, version name and code, app label, a channel
 * id read from the installed APK, and the current language. The first mapValue call fills a cached
 * map, and later calls reuse it and refresh only the language entry. The channel id comes from
 * scanning the APK's zip entries for a META-INF file whose name begins with the lowercased prefix
 * and an underscore. It falls back to "0" when no such entry exists or the APK cannot be read.
 */
package com.garrodor.sdk.component.network.params;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garrodor.sdk.component.language.LanguageManager;
import com.garrodor.sdk.component.network.request.IRequestParams;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppParams implements IRequestParams {

    private static final String CHANNEL_ID_PREFIX = "LR";
    private static final String DEFAULT_CHANNEL_ID = "0";
    private Context mContext;
    private Map<String, String> mMap;

    public AppParams(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 从 apk 包内 META-INF/ 文件夹下读取渠道文件名获取渠道号.
     */
    private String getChannelIdFromZip() {
        String channelId = null;
        ApplicationInfo appinfo = mContext.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // With prefix "LR" this matches entries such as META-INF/lr_xyz, and the first
                // match in zip order wins.
                if (entryName.startsWith("META-INF/" + CHANNEL_ID_PREFIX.toLowerCase() + "_")) {
                    channelId = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // An unreadable APK leaves channelId null, so the default channel is returned.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (channelId != null) {
            // For META-INF/lr_abc_1, split[0] is META-INF/lr, so the substring starting after it
            // and its underscore is abc_1. A name ending right after the underscore splits into
            // one part and falls through to the default.
            String[] split = channelId.split("_");
            if (split.length >= 2) {
                // 渠道号为第一个 "_" 之后的部分
                return channelId.substring(split[0].length() + 1);
            }
        }
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public Map<String, String> mapValue() {
        // Package, version, label and channel are computed only on the first call and kept in mMap
        // for later ones.
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("pkg_id", mContext.getPackageName());

            try {
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                // If the package lookup throws, app_vn and app_vc are simply absent from the map.
                if (packageInfo != null) {
                    mMap.put("app_vn", packageInfo.versionName);
                    mMap.put("app_vc", String.valueOf(packageInfo.versionCode));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            CharSequence appName = mContext.getPackageManager().getApplicationLabel(mContext.getApplicationInfo());
            if (appName != null) {
                mMap.put("app_name", String.valueOf(appName));
            }
            mMap.put("channel_id", getChannelIdFromZip());
        }

        // Language is read again on every call, so a change made through LanguageManager shows in
        // later requests; the same map instance is returned each time.
        mMap.put("lang", LanguageManager.getInstance().getLanguage());
        return mMap;
    }
}
