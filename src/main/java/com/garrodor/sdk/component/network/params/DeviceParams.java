/*
 * Supplies device-level request parameters: OS type, brand, model, SDK level, Android ID, a UUID
 * from DeviceUtil, network type, Google advertising id, the current time and time zone. The
 * constructor reads the Android ID and starts a background thread that fetches the advertising id.
 * mapValue builds a cached map once and refreshes the changing entries on each call. Because the
 * advertising id arrives asynchronously, calls made before the thread stores it return a map
 * without gad_id.
 */
package com.garrodor.sdk.component.network.params;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.garrodor.sdk.component.common.util.DeviceUtil;
import com.garrodor.sdk.component.network.request.IRequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 设备信息参数.
 */

public final class DeviceParams implements IRequestParams {

    /**
     * Keys that mapValue checks before writing, so each entry is added or replaced only under its
     * own condition.
     */
    private final String KEY_UUID = "uuid";
    private final String KEY_NETWORK_TYPE = "net_type";
    private final String KEY_GOOGLE_AD_ID = "gad_id";

    private Context mContext;
    private Map<String, String> mMap;

    // 设备 id
    private String mAndroidId;
    private String mGoogleAdId;
    /**
     * Set once the fetch thread has been started, so a second call returns without starting
     * another.
     */
    private boolean mIsStartGetGoogleAdId;

    public DeviceParams(Context context) {
        mContext = context.getApplicationContext();
        getAndroidId();
        getGoogleAdvertisingId();
    }

    private String getAndroidId() {
        // The value is kept once non-empty; a null or empty result is looked up again on the next
        // call.
        if (TextUtils.isEmpty(mAndroidId)) {
            mAndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mAndroidId;
    }

    /**
     * 获取 Google Ad Id.
     */
    private void getGoogleAdvertisingId() {
        if (mIsStartGetGoogleAdId) {
            return;
        }

        // 必须异步获取，否则阻塞 Android 主线程.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    // mGoogleAdId is written only on success; after any caught failure it stays
                    // null and gad_id is never added.
                    mGoogleAdId = adInfo.getId();
                } catch (IOException ex) {
                    // Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId).
                    ex.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException ex) {
                    // Google Play services is not available entirely.
                    ex.printStackTrace();
                } catch (GooglePlayServicesRepairableException ex) {
                    // Encountered a recoverable error connecting to Google Play services.
                    ex.printStackTrace();
                }
            }
        }).start();
        mIsStartGetGoogleAdId = true;
    }

    /**
     * 获取网络类型
     *
     * @return none, wifi, 2g, 3g, 4g, 5g 或子类型名称; 非 wifi 非移动网络时为 null
     */
    private String getNetworkType() {
        String networkType = "none";

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return networkType;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // All three checks must pass, so an active network that is not connected still reports
        // none.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
            return networkType; // 无网络
        }

        // WIFI 类型
        if (ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType()) {
            networkType = "wifi";
        } else if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Returning null here makes mapValue keep the previously stored net_type instead of
            // overwriting it.
            return null;
        } else {
            // 移动网络类型
            switch (activeNetworkInfo.getSubtype()) {
                // 2G 类型
                case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
                case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
                case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "2g";
                    break;

                // 3G 类型
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 10+ Mbps
                case TelephonyManager.NETWORK_TYPE_EHRPD: // ~1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                    networkType = "3g";
                    break;

                // 4G 类型
                case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                    networkType = "4g";
                    break;


                // 5G 类型
                case TelephonyManager.NETWORK_TYPE_NR:
                    networkType = "5g";
                    break;

                // 未知
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    // Subtypes not listed above fall back to the subtype name: TD-SCDMA, WCDMA and
                    // CDMA2000 become 3g, and any other name is sent as it is.
                    String subtypeName = activeNetworkInfo.getSubtypeName();
                    if ("TD-SCDMA".equalsIgnoreCase(subtypeName) ||
                            "WCDMA".equalsIgnoreCase(subtypeName) ||
                            "CDMA2000".equalsIgnoreCase(subtypeName)) {
                        networkType = "3g";
                    } else {
                        networkType = subtypeName;
                    }
                    break;
            }
        }

        return networkType;
    }


    @Override
    public Map<String, String> mapValue() {
        // Build facts do not change while the process runs, so they are put only on the first
        // call.
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("os_type", "android");
            mMap.put("brand", Build.BRAND);
            mMap.put("model", Build.MODEL);
            mMap.put("os_vc", String.valueOf(Build.VERSION.SDK_INT));
        }

        // Put on every call, so an Android ID that was empty at construction is filled in once it
        // can be read.
        mMap.put("android_id", getAndroidId());
        // uuid is added at most once; while it is missing, DeviceUtil.getUUID is called twice per
        // check.
        if (!mMap.containsKey(KEY_UUID) && DeviceUtil.getUUID(mContext) != null) {
            mMap.put(KEY_UUID, DeviceUtil.getUUID(mContext));
        }

        String networkType = getNetworkType();
        // Example: a stored wifi becomes 4g when the device switches to mobile LTE, while a null
        // result leaves wifi in place.
        if (networkType != null && !networkType.equals(mMap.get(KEY_NETWORK_TYPE))) { // 如果改变了网络类型
            mMap.put(KEY_NETWORK_TYPE, networkType);
        }

        // gad_id is added on the first call after the background fetch succeeds and is not
        // replaced afterwards.
        if (!TextUtils.isEmpty(mGoogleAdId) && !mMap.containsKey(KEY_GOOGLE_AD_ID)) {
            mMap.put(KEY_GOOGLE_AD_ID, mGoogleAdId);
        }

        // time is milliseconds since the epoch and, like time_zone, is overwritten on each call.
        mMap.put("time", String.valueOf(System.currentTimeMillis()));
        mMap.put("time_zone", TimeZone.getDefault().getID());
        return mMap;
    }
}
