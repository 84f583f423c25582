/*
 * Builds the analytics module's vendor reporters from the module params and routes tracking calls
 * to them. On application creation it reads the vendors array and checks that each vendor's SDK
 * entry class is on the classpath. It then builds the matching ReportAnalytics and adds it to
 * reports. The other methods pass calls to reports, either to all loaded vendors or to one chosen
 * by id. onApplicationCreate has to run before any tracking call, because reports starts empty.
 */
package com.garrodor.sdk.impl.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.garrodor.sdk.core.analytics.BaseMutableAnalytics;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.framework.analytics.LRAnalyticsConst;
import com.garrodor.sdk.core.module.ModuleInfo;
import com.garrodor.sdk.impl.analytics.report.CompositeAnalytics;
import com.garrodor.sdk.impl.analytics.report.ReportAnalytics;
import com.garrodor.sdk.impl.analytics.report.vendor.AppsFlyerAnalytics;
import com.garrodor.sdk.impl.analytics.report.vendor.ThinkingDataAnalytics;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析模块实现
 */
public final class AnalyticsImpl extends BaseMutableAnalytics {

    /**
     * Holds only vendors whose SDK class was found and whose reporter was built without throwing;
     * when none load, every forwarded call does nothing.
     */
    public CompositeAnalytics reports = new CompositeAnalytics();

    @Override
    public void onApplicationCreate(Context context, ModuleInfo moduleInfo) {
        super.onApplicationCreate(context, moduleInfo);

        try {
            // A missing or malformed vendors array, or an entry that is not an object, throws
            // JSONException and ends the loop; reporters added before that point stay in reports.
            JSONArray vendors = getModuleParams().getJSONArray("vendors");
            for(int i = 0; i < vendors.length(); i++) {
                JSONObject vendorConfig = vendors.getJSONObject(i);
                // Only AppsFlyer uses this flag. A module installed from the server's config starts
                // it with the current Activity.
                boolean startWithActivity = ModuleInfo.FROM_HTTP == moduleInfo.from;
                // optInt yields 0 when id is absent or not a number.
                int vendor_id = vendorConfig.optInt("id");

                // 厂商SDK的入口类，用于检查SDK是否已引入
                String className;
                switch (vendor_id) {
                    case LRAnalyticsConst.Vendor.APPS_FLYER:
                        className = "com.appsflyer.AppsFlyerLib";
                        break;
                    case LRAnalyticsConst.Vendor.THINKING_DATA:
                        className = "cn.thinkingdata.android.ThinkingAnalyticsSDK";
                        break;
                    default:
                        className = null;
                        break;
                }
                boolean initable;
                // Class.forName only checks that the SDK is linked in: an AppsFlyer entry in a
                // build without that library throws ClassNotFoundException, so initable becomes
                // false and no reporter is made. Unknown ids get a null className and are turned
                // down the same way.
                try {
                    if(!TextUtils.isEmpty(className)) {
                        Class.forName(className);
                        initable = true;
                    }
                    else {
                        initable = false;
                    }
                }
                catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    initable = false;
                }

                ReportAnalytics report = null;
                if(initable) {
                    switch (vendor_id) {
                        case LRAnalyticsConst.Vendor.APPS_FLYER:
                            report = new AppsFlyerAnalytics(context, vendorConfig, startWithActivity);
                            break;
                        case LRAnalyticsConst.Vendor.THINKING_DATA:
                            report = new ThinkingDataAnalytics(context, vendorConfig);
                            break;
                        default:
                            Log.e(String.format("Analytics=>未成功加载数据分析厂商(%d)SDK，请检查代码是否引入或SDK API有变",
                                    vendor_id));
                            break;
                    }
                }
                else {
                    Log.e(String.format("Analytics=>未成功加载数据分析厂商(%d)SDK，请检查代码是否引入或SDK API有变",
                            vendor_id));
                }

                if(null != report) {
                    reports.vendors.add(report);
                    Log.i(String.format("Analytics=>成功加载数据分析厂商(%d)SDK", report.getVendorId()));
                }
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }

        // Also reached after a JSONException, so a config that cannot be parsed ends with this
        // warning when nothing loaded.
        if(reports.vendors.size() == 0) {
            Log.w("Analytics=>数据分析模块无效，因为没有加载成功的数据分析厂商SDK");
        }
    }

    @Override
    public void setUserId(String userId) {
        reports.setUserId(userId);
        Log.i("Analytics=>setUserId:" + userId);
    }

    @Override
    public void logout() {
        reports.logout();
        Log.i("Analytics=>logout");
    }

    @Override
    public void trackEvent(String name, Map<String, Object> value) {
        reports.trackEvent(name, value);
        // Logged after delegation, whatever the individual vendors did with the event.
        Log.i("Analytics=>trackEvent, name=" + name + "  value=" + (value != null ? value.toString() : null));
    }

    @Override
    public void trackEvent(int vendor, String name, Map<String, Object> value) {
        // The requested id must be a known vendor and must also be loaded; only the first reporter
        // in reports with that id receives the event.
        List<Integer> allVendors = Arrays.asList(LRAnalyticsConst.Vendor.allVendors());
        if(!allVendors.contains(vendor)) {
            Log.e(String.format("Analytics=>不支持的厂商(%d)", vendor));
            return;
        }
        ReportAnalytics analytics = null;
        for(ReportAnalytics ra: reports.vendors) {
            if(ra.getVendorId() == vendor) {
                analytics = ra;
                break;
            }
        }

        if(null != analytics) {
            analytics.trackEvent(name, value);
            Log.i("Analytics=>trackEvent:vendor:" + vendor + "  name=" + name + "  value="
                    + (value != null ? value.toString() : null));
        }
        else {
            Log.e(String.format("Analytics=>使用厂商(%d)跟踪失败，实例为空", vendor));
        }
    }
}
