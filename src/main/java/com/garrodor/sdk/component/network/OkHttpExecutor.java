/*
 * Runs requests and downloads asynchronously on one OkHttpClient. The SDK Request is translated
 * for OkHttp: POST sends its params as a form body, GET appends them as query parameters, and any
 * other method is rejected through onError before a call is made. Downloads stream the body to
 * download.savePath and report progress along the way. Results arrive on OkHttp's callback
 * threads, not on the calling thread.
 */
package com.garrodor.sdk.component.network;

import android.text.TextUtils;

import com.garrodor.sdk.component.network.download.Download;
import com.garrodor.sdk.component.network.download.IDownloadCallback;
import com.garrodor.sdk.component.network.download.IDownloadExecutor;
import com.garrodor.sdk.component.network.request.IRequestCallback;
import com.garrodor.sdk.component.network.request.IRequestExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp请求执行者
 */
public final class OkHttpExecutor implements IRequestExecutor, IDownloadExecutor {

    private final OkHttpClient mHttpClient;

    /**
     * The timeout is in seconds and applies to both connecting and reading; no write or whole-call
     * timeout is set.
     */
    public OkHttpExecutor(int timeout) {
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void executeDownload(Download download, IDownloadCallback callback) {
        Request request = new Request.Builder().url(download.url).build();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures that happen before any response arrives, such as a timeout or
                // an unreachable host, are reported here.
                if (callback != null) {
                    callback.onDownloadFailure(download, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 目标文件
                File file = new File(download.savePath);

                // 确保父目录存在
                if (file.getParent() != null) {
                    // Creates missing parent directories. The result of mkdirs is not checked; a
                    // failure shows up later as a FileOutputStream error, which the catch below
                    // reports.
                    File dir = new File(file.getParent());
                    if (!dir.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        dir.mkdirs();
                    }
                }

                InputStream in = null;
                FileOutputStream fos = null;

                try {
                    // Reads in 2 KB chunks, and each chunk triggers one onDownloading call, so
                    // large files produce many progress calls.
                    byte[] b = new byte[2048];
                    int len;
                    in = response.body().byteStream();
                    // An error status is a failed download: its page is not saved as the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, so total can be -1 in
                    // every progress call.
                    long total = response.body().contentLength();
                    long current = 0;
                    // Opening the stream truncates any existing file at savePath.
                    fos = new FileOutputStream(file);
                    while (-1 != (len = in.read(b))) {
                        fos.write(b, 0, len);
                        current += len;

                        if (callback != null) {
                            callback.onDownloading(download, current, total);
                        }
                    }
                    fos.flush();

                    // Success is reported only after the whole body has been written and flushed,
                    // and before the streams are closed in finally.
                    if (callback != null) {
                        callback.onDownloadSuccess(download, download.savePath);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDownloadFailure(download, e);
                    }
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still closes
                    // the other.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void executeRequest(final com.garrodor.sdk.component.network.request.Request request,
            final IRequestCallback callback) {
        // Stays null for methods other than POST and GET, which triggers the rejection below.
        okhttp3.Request okHttpRequest = null;
        switch (request.method) {
            case POST:
                FormBody.Builder formBuilder = new FormBody.Builder();
                Map<String, String> params = request.params;
                if (params != null) {
                    // Entries with an empty or null key or value are dropped silently, e.g. a=1
                    // and b="" send only a=1.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        // 判断参数是否合规
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue;
                        }

                        // 添加请求参数
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                okHttpRequest = new okhttp3.Request
                        .Builder()
                        .url(request.url)
                        .post(formBuilder.build())
                        .build();
                break;
            case GET:
                HttpUrl.Builder urlBuilder = HttpUrl.parse(request.url).newBuilder();
                Map<String, String> gParams = request.params;
                if (gParams != null) {
                    // Same filtering as POST; HttpUrl URL-encodes the remaining pairs into the
                    // query string.
                    for (Map.Entry<String, String> entry : gParams.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        // 判断参数是否合规
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue;
                        }

                        // 添加请求参数
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }

                HttpUrl url = urlBuilder.build();
                okHttpRequest = new okhttp3.Request
                        .Builder()
                        .url(url)
                        .build();
                break;
        }

        // 判断请求是否存在
        if (okHttpRequest == null) {
            // This error is delivered synchronously on the caller's thread, unlike the
            // asynchronous results below.
            callback.onError(request, new Exception("非法请求"));
            return;
        }

        // 执行请求
        mHttpClient.newCall(okHttpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and timeouts reach onError with their IOException.
                callback.onError(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Read for every HTTP status, so 4xx and 5xx bodies reach onResponse, not onError.
                // string() consumes the body; a body that fails to read goes to onError.
                String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    callback.onError(request, e);
                    return;
                }
                callback.onResponse(request, text);
            }
        });
    }
}
