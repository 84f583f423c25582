/*
 * Facade for the analytics module that holds events while the module is not installed and replays
 * them once it is. Events tracked while no user id is waiting go to one queue, and events tracked
 * after a waiting user id go to a second queue. On replay the module receives the first queue,
 * then the waiting user id, then the second queue, so each event keeps its order relative to the
 * user id. Replay runs when the analytics module is reported installed, or on the next tracking
 * call once the module is available. Disabling empties both queues and turns the tracking calls
 * and logout into no-ops.
 */
package com.garrodor.sdk.core.framework.analytics;

import android.text.TextUtils;

import com.garrodor.sdk.core.analytics.IMutableAnalytics;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.entity.Track;
import com.garrodor.sdk.core.framework.BaseModuleFacade;
import com.garrodor.sdk.core.module.BaseModule;
import com.garrodor.sdk.core.module.IModuleListener;
import com.garrodor.sdk.core.module.ModuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析Facade
 */

public final class LRAnalytics extends BaseModuleFacade<IMutableAnalytics> implements IMutableAnalytics, IModuleListener {

    /**
     * 队列最大限制
     */
    private final int QUEUE_MAX_SIZE = 100;

    /**
     * While false, every public tracking call returns at once and nothing is queued.
     */
    private boolean mEnabled = true;

    /*事件队列*/
    private List<Track> mTrackItemQueue;
    /*设置UserId后的事件队列*/
    private List<Track> mTrackItemQueueForUser;
    /*等待设置的UserId*/
    private String mUserId;

    private static LRAnalytics sInstance;

    private LRAnalytics() {
        // Registers for module install notifications, so held events can be replayed as soon as
        // the analytics module arrives.
        ModuleManager.getInstance().addListener(this);
    }

    public static LRAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new LRAnalytics();
        }
        return sInstance;
    }

    /**
     * 数据分析模块未安装或不可用，缓存事件参数数据
     * 等待数据分析模块安装完成后，再补报这些事件
     */
    private void addTrackItem(Track item) {
        if (item == null) return;

        // The queue is chosen by whether a user id is waiting; with none, the event belongs before
        // any user id.
        if (TextUtils.isEmpty(mUserId)) {
            if (mTrackItemQueue == null) {
                mTrackItemQueue = new ArrayList<>();
            }

            // 防止无限
            if (mTrackItemQueue.size() >= QUEUE_MAX_SIZE) {
                // The oldest entry is dropped. With 100 events queued, the 101st removes the
                // first, so the size stays at 100.
                Track remove = mTrackItemQueue.remove(0);
                Log.w(String.format("Analytics=>TrackItemQueue容量超过限制(%d)，丢弃：%s", QUEUE_MAX_SIZE, remove.toString()));
            }

            mTrackItemQueue.add(item);
        } else {
            if (mTrackItemQueueForUser == null) {
                mTrackItemQueueForUser = new ArrayList<>();
            }

            if (mTrackItemQueueForUser.size() >= QUEUE_MAX_SIZE) {
                Track remove = mTrackItemQueueForUser.remove(0);
                Log.w(String.format("Analytics=>TrackItemQueueForUser容量超过限制(%d)，丢弃：%s", QUEUE_MAX_SIZE, remove.toString()));
            }

            mTrackItemQueueForUser.add(item);
        }
    }

    /**
     * 当{@link #mEnabled}为false或SetUserId参数与之前设置的不相同时
     * 需要清理之前缓存的所有事件
     */
    private void clearAllTrackItemQueue() {
        if (mTrackItemQueue != null) mTrackItemQueue.clear();
        // Setting the lists to null lets addTrackItem create them again on demand.
        mTrackItemQueue = null;

        if (mTrackItemQueueForUser != null) mTrackItemQueueForUser.clear();
        mTrackItemQueueForUser = null;
    }

    /**
     * 直接上报之前缓存的所有事件
     */
    private void reportNow() {
        if (!isAvailable()) return;

        if (mTrackItemQueue != null && mTrackItemQueue.size() != 0) {
            for (Track item : mTrackItemQueue) {
                // A vendor of 0 marks an event tracked without a vendor, so it is replayed through
                // the two-argument trackEvent.
                if (item.vendor == 0) {
                    getModule().trackEvent(item.name, item.value);
                } else {
                    getModule().trackEvent(item.vendor, item.name, item.value);
                }
            }
            mTrackItemQueue.clear();
        }

        if (!TextUtils.isEmpty(mUserId)) {
            // The waiting user id is applied after the first queue and before the second, matching
            // the order in which the calls were made.
            getModule().setUserId(mUserId);
            mUserId = null;
        }

        if (mTrackItemQueueForUser != null && mTrackItemQueueForUser.size() != 0) {
            for (Track item : mTrackItemQueueForUser) {
                if (item.vendor == 0) {
                    getModule().trackEvent(item.name, item.value);
                } else {
                    getModule().trackEvent(item.vendor, item.name, item.value);
                }
            }
            mTrackItemQueueForUser.clear();
        }
    }

    /**
     * 设置数据分析模块是否启用
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;

        if (!enabled) {
            Log.i("禁用数据分析模块");
            clearAllTrackItemQueue();
        }
    }

    @Override
    public void onModuleInstalled(BaseModule module) {
        if (!mEnabled) return;

        // Only the analytics module's installation triggers a replay; other modules are ignored.
        if (module.getId() == LRAnalyticsConst.MODULE_ID) {
            reportNow();
        }
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> paramsObj) {
        if (!mEnabled) return;

        if (!isAvailable()) {
            Track.TrackSource source = new Track.TrackSource();
            source.name = eventName;
            source.value = paramsObj;
            addTrackItem(new Track(source));
        } else {
            // Held events go out first, so the module receives them before this newer event.
            reportNow();
            getModule().trackEvent(eventName, paramsObj);
        }
    }

    @Override
    public void trackEvent(int vendor, String eventName, Map<String, Object> paramsObj) {
        if (!mEnabled) return;

        if (!isAvailable()) {
            Track.TrackSource source = new Track.TrackSource();
            source.vendor = vendor;
            source.name = eventName;
            source.value = paramsObj;
            addTrackItem(new Track(source));
        } else {
            reportNow();
            getModule().trackEvent(vendor, eventName, paramsObj);
        }
    }

    @Override
    public void setUserId(String userId) {
        if (!mEnabled) return;

        if (!isAvailable()) {
            // 不同的用户对应的事件参数不能缓存在同一个队列
            if (!TextUtils.isEmpty(mUserId) && !mUserId.equals(userId)) {
                clearAllTrackItemQueue();
            }

            // A null or empty id here sends later events back to the first queue.
            mUserId = userId;
        } else {
            reportNow();

            getModule().setUserId(userId);
        }
    }

    @Override
    public void logout() {
        // Unlike the tracking calls, logout is neither queued nor replayed; with no module it only
        // logs an error and returns.
        if (!isAvailableWithMessage()) return;

        if (!mEnabled) return;

        getModule().logout();
    }

    @Override
    public IMutableAnalytics getModule() {
        return (IMutableAnalytics) ModuleManager.getInstance().getModule(LRAnalyticsConst.MODULE_ID);
    }

    private Map<String, Object> jsonObjToMap(JSONObject obj){
        // Null or empty JSON becomes a null map, which is then passed on as null params.
        if (obj == null || obj.length() == 0){
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        Iterator<String> iterator = obj.keys();

        while (iterator.hasNext()){
            String key = iterator.next();
            try {
                // A key whose value cannot be read is skipped, and the other keys are kept.
                result.put(key, obj.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void trackEvent(String eventName, JSONObject paramsObj){
        trackEvent(eventName, jsonObjToMap(paramsObj));
    }

    public void trackEvent(int vendor, String eventName, JSONObject paramsObj){
        trackEvent(vendor, eventName, jsonObjToMap(paramsObj));
    }
}
