/*
 * Carries out the update and analytics steps posted as messages by ConfigCallback and the download
 * callbacks. MSG_UPDATE_INFO shows the update prompt, whose button leads through
 * UpdateClickListener to MSG_DOWNLOAD_BEGIN. That step opens a progress dialog and starts the APK
 * download, and DownloadCallback then posts MSG_DOWNLOADING followed by success or failure.
 * MSG_ANALYTICS_INFO builds an analytics module from the server config, or disables analytics.
 * updateInfo must be set before any update or download message is handled.
 */
package com.garrodor.sdk.core.platform.handler;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.garrodor.sdk.component.common.util.StringUtil;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.entity.UpdateInfo;
import com.garrodor.sdk.core.framework.analytics.LRAnalytics;
import com.garrodor.sdk.core.framework.analytics.LRAnalyticsConst;
import com.garrodor.sdk.core.module.ModuleInfo;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.network.HttpServiceHolder;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateHandler extends LoadingHandler {

    public static final int MSG_UPDATE_INFO = 110;
    public static final int MSG_ANALYTICS_INFO = 111;
    public static final int MSG_DOWNLOAD_BEGIN = 100;
    public static final int MSG_DOWNLOADING = 101;
    public static final int MSG_DOWNLOAD_SUCCESS = 102;
    public static final int MSG_DOWNLOAD_FAILURE = 103;

    public ResultCallback callback;
    /**
     * Filled by ConfigCallback before MSG_UPDATE_INFO is posted. UpdateClickListener and the
     * download cases read its mode, url and content.
     */
    public UpdateInfo updateInfo;
    /**
     * Created at MSG_DOWNLOAD_BEGIN, advanced by MSG_DOWNLOADING, and cleared through
     * dismissProgressDialog on success or failure. It is null between downloads.
     */
    public ProgressDialog progressDialog;

    @Override
    public void handleCustomMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_INFO:
                Log.i(String.format("发现新版本%s（%d）", updateInfo.versionName, updateInfo.versionCode));

                AlertDialog.Builder builder = new AlertDialog.Builder(SdkContext.getInstance().getActivity());
                builder.setCancelable(false);
                builder.setTitle(StringUtil.get("lr_notice"));
                builder.setMessage(updateInfo.content);
                // A forced update gets no cancel button, and the dialog is non-cancelable, so the
                // update button is the only way out.
                if (!updateInfo.isForce()) {
                    builder.setNeutralButton(StringUtil.get("lr_cancel"), null);
                }
                builder.setNegativeButton(StringUtil.get("lr_update_now"), new UpdateClickListener(this));
                builder.show();
                break;
            case MSG_ANALYTICS_INFO:
                ModuleInfo info = null;
                JSONObject params = (JSONObject) msg.obj;
                if (params != null) {
                    JSONArray vendors = new JSONArray();

                    // With a null fallback, a missing key gives null, and TextUtils.isEmpty treats
                    // null and empty alike. For example, {af_dev_key: k} adds {id: APPS_FLYER,
                    // dev_key: k} to vendors, while a missing key adds nothing.
                    String afDevKey = params.optString("af_dev_key", null);
                    if (!TextUtils.isEmpty(afDevKey)) {
                        JSONObject af = new JSONObject();
                        try {
                            af.put("id", LRAnalyticsConst.Vendor.APPS_FLYER);
                            af.put("dev_key", afDevKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        vendors.put(af);
                    }
                    String tdAppId = params.optString("td_app_id", null);
                    String tdServerUrl = params.optString("td_server_url", null);
                    // The THINKING_DATA entry needs both values. A td_app_id without td_server_url
                    // adds no entry.
                    if (!TextUtils.isEmpty(tdAppId) && !TextUtils.isEmpty(tdServerUrl)) {
                        JSONObject td = new JSONObject();
                        try {
                            td.put("id", LRAnalyticsConst.Vendor.THINKING_DATA);
                            td.put("app_id", tdAppId);
                            td.put("server_url", tdServerUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        vendors.put(td);
                    }
                    // A ModuleInfo is built only when at least one vendor was found. It is marked
                    // FROM_HTTP and carries {vendors: [...]} as its params for
                    // ModuleManager.install.
                    if (vendors.length() > 0) {
                        JSONObject moduleParams = new JSONObject();
                        try {
                            moduleParams.put("vendors", vendors);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        info = new ModuleInfo();
                        info.id = LRAnalyticsConst.MODULE_ID;
                        info.params = moduleParams;
                        info.from = ModuleInfo.FROM_HTTP;
                    }
                }
                if (info != null) {
                    ModuleManager.getInstance().install(info);
                } else {
                    // A null config, or one with no usable keys, turns analytics off. This matches
                    // ConfigCallback's handling of an empty config.
                    LRAnalytics.getInstance().setEnabled(false);
                }
                break;
            case MSG_DOWNLOAD_BEGIN:
                // The APK always goes to new.apk in the activity's external cache directory. Any
                // earlier file there is deleted first.
                File apkFile = new File(SdkContext.getInstance().getActivity().getExternalCacheDir(), "new.apk");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                // Closes any dialog left from an earlier download before creating a new one, so
                // the field refers to a single dialog.
                dismissProgressDialog();
                progressDialog = new ProgressDialog(SdkContext.getInstance().getActivity());
                progressDialog.setTitle(StringUtil.get("lr_downloading"));
                progressDialog.setMessage(updateInfo.content);
                // With the default maximum of 100, the percentages from DownloadCallback map
                // directly onto the bar.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // 开始下载
                HttpServiceHolder.checkInitialized();
                HttpServiceHolder.httpService.downloadWithUrl(updateInfo.url)
                        .savePath(apkFile.getPath())
                        .build()
                        .execute(new DownloadCallback(this));
                break;
            case MSG_DOWNLOADING: // 下载进度
                // Progress that arrives after the dialog is gone is ignored. The cast unboxes the
                // Integer that DownloadCallback posted.
                if (progressDialog != null) {
                    progressDialog.setProgress((int) msg.obj);
                }
                break;
            case MSG_DOWNLOAD_SUCCESS:
                String savePath = (String) msg.obj;
                dismissProgressDialog();
                try {
                    File file = new File(savePath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri;
                    // 适配Android 7及以上，URI要以content://开头， 需要做URI转换
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The authority is the package name plus ".provider", which must match a
                        // FileProvider declared for the app. The read grant lets the receiving
                        // activity open the content URI.
                        uri = FileProvider.getUriForFile(SdkContext.getInstance().getActivity(),
                                SdkContext.getInstance().getActivity().getPackageName() + ".provider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    SdkContext.getInstance().getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialog.Builder failedBuilder = new AlertDialog.Builder(SdkContext.getInstance().getActivity());
                    failedBuilder.setCancelable(false);
                    failedBuilder.setTitle(StringUtil.get("lr_notice"));
                    failedBuilder.setMessage(StringUtil.get("lr_install_fail"));
                    failedBuilder.setNegativeButton(StringUtil.get("lr_confirm"), null);
                    failedBuilder.show();
                }
                break;
            case MSG_DOWNLOAD_FAILURE:
                String errMsg = (String) msg.obj;
                dismissProgressDialog();
                AlertDialog.Builder failedBuilder = new AlertDialog.Builder(SdkContext.getInstance().getActivity());
                failedBuilder.setCancelable(false);
                failedBuilder.setTitle(StringUtil.get("lr_notice"));
                // The error text is appended directly to the localized prefix. A null message
                // appends the text "null".
                failedBuilder.setMessage(StringUtil.get("lr_download_fail") + errMsg);
                failedBuilder.setNegativeButton(StringUtil.get("lr_confirm"), null);
                failedBuilder.show();
                break;
        }
    }

    /**
     * 隐藏进度框
     */
    public final void dismissProgressDialog() {
        // When the field is already null, it is just reset, so repeated calls do nothing more.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
