/*
 * Connects the SDK's customer-service module to the AIHelp library. onApplicationCreate
 * initializes AIHelp only when all three module parameters are present. It then registers one
 * callback that marks the service ready and another that forwards language changes. setUserInfo
 * pushes the user identity and a custom JSON blob to AIHelp and starts unread-message polling,
 * whose counts go to the base class. show refuses to open until the ready flag is set, falls back
 * to the platform's role info when no user was set, and then opens the FAQ sections.
 */
package com.garrodor.sdk.impl.service;

import android.content.Context;
import android.text.TextUtils;

import com.garrodor.sdk.component.language.LanguageManager;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.entity.ServiceUserInfo;
import com.garrodor.sdk.core.framework.platform.LRPlatformConst;
import com.garrodor.sdk.core.module.ModuleInfo;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.platform.BasePlatform;
import com.garrodor.sdk.core.service.BaseService;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceImpl extends BaseService {
    /**
     * Set only by the AIHelp initialized callback. While it is false, show does nothing, which
     * includes the case where the init parameters were missing.
     */
    public boolean aiHelpReady;
    /**
     * The last user passed to setUserInfo; its userId decides whether AIHelp's stored user must be
     * reset.
     */
    public ServiceUserInfo userInfo;

    @Override
    public void onApplicationCreate(Context context, ModuleInfo moduleInfo) {
        super.onApplicationCreate(context, moduleInfo);
        String appKey = getModuleParams().optString("app_key");
        String appDomain = getModuleParams().optString("app_domain");
        String appId = getModuleParams().optString("app_id");
        // optString yields an empty string for missing keys, so every one of the three parameters
        // must be non-empty.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appDomain) && !TextUtils.isEmpty(appId)) {
            AIHelpSupport.init(context, appKey, appDomain, appId);
            AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
                @Override
                public void onAIHelpInitialized() {
                    Log.i("AiHelp初始化成功");
                    aiHelpReady = true;
                }
            });

            // Language updates are forwarded only when AIHelp was initialized above.
            LanguageManager.getInstance().addChangedListener(new LanguageManager.OnChangedListener() {
                @Override
                public void onChanged(String language) {
                    Log.i("语言切换到了" + language);
                    AIHelpSupport.updateSDKLanguage(language);
                }
            });
        } else {
            Log.e("AiHelp初始化参数缺失或不完整");
        }
    }

    @Override
    public void setUserInfo(ServiceUserInfo userInfo) {
        // A null argument leaves the previous user and its configuration untouched.
        if (userInfo == null) {
            return;
        }
        // A different userId resets AIHelp's stored user before the new one is applied; the same
        // userId simply updates it.
        if (this.userInfo != null && !this.userInfo.userId.equals(userInfo.userId)) {
            AIHelpSupport.resetUserInfo();
        }
        this.userInfo = userInfo;

        UserConfig.Builder userConfigBuilder = new UserConfig.Builder();
        userConfigBuilder.setUserId(userInfo.userId);
        userConfigBuilder.setUserName(userInfo.userName);
        userConfigBuilder.setServerId(userInfo.zoneId);
        // Tags are joined with commas, e.g. {"vip","pvp"} becomes "vip,pvp". A null or empty array
        // leaves tags unset.
        if (userInfo.userTags != null && userInfo.userTags.length > 0) {
            StringBuilder tagsString = new StringBuilder();
            for (int i = 0; i < userInfo.userTags.length; i++) {
                tagsString.append(userInfo.userTags[i]);
                if (i != userInfo.userTags.length - 1) {
                    tagsString.append(",");
                }
            }
            userConfigBuilder.setUserTags(tagsString.toString());
        }

        JSONObject customJsonObject;
        // Caller-supplied custom data forms the base object, so the fixed keys added below
        // overwrite entries of the same name.
        if (userInfo.customData != null && userInfo.customData.size() > 0) {
            customJsonObject = new JSONObject(userInfo.customData);

        } else {
            customJsonObject = new JSONObject();
        }
        try {
            customJsonObject.put("server_name", userInfo.zoneName);
            // A level of zero or less is omitted rather than sent.
            if (userInfo.roleLevel > 0) {
                customJsonObject.put("level", userInfo.roleLevel);
            }

            // Platform fields are added only when a platform module is registered, and sdk_user_id
            // only when it has a logged-in user.
            BasePlatform platform = (BasePlatform) ModuleManager.getInstance().getModule(LRPlatformConst.MODULE_ID);
            if (platform != null) {
                if (platform.getUserInfo() != null) {
                    customJsonObject.put("sdk_user_id", platform.getUserInfo().id);
                }
                customJsonObject.put("plat_id", platform.getId());
                customJsonObject.put("plat_version", platform.getVersion());
            }
            // Produces "1.1.0(9)".
            customJsonObject.put("sdk_version", String.format("%s(%d)", "1.1.0", 9));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        userConfigBuilder.setCustomData(customJsonObject.toString());
        AIHelpSupport.updateUserInfo(userConfigBuilder.build());
        // Polling is started again on every call that gets past the null check.
        AIHelpSupport.startUnreadMessageCountPolling(new OnMessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int unreadCount) {
                Log.d("onMessageCountArrived:" + unreadCount);
                ServiceImpl.this.onMessageCountArrived(unreadCount);
            }
        });
    }

    @Override
    public void show() {
        if (!aiHelpReady) {
            Log.e("AiHelp未初始化成功");
            return;
        }

        if (this.userInfo == null) {
            // 如果前面没有设置过用户信息，则用已登录的平台信息作为用户信息使用
            BasePlatform platform = (BasePlatform) ModuleManager.getInstance().getModule(LRPlatformConst.MODULE_ID);
            if (platform != null && platform.getRoleInfo() != null) {
                // Going through setUserInfo also stores this.userInfo and starts polling, so later
                // calls to show skip this fallback.
                setUserInfo(new ServiceUserInfo.Builder()
                        .setUserId(platform.getRoleInfo().id)
                        .setUserName(platform.getRoleInfo().name)
                        .setZoneId(platform.getRoleInfo().zoneId)
                        .setZoneName(platform.getRoleInfo().zoneName)
                        .setRoleLevel(platform.getRoleInfo().level)
                        .build());
                Log.i("AiHelp客服使用默认用户信息");
            }
        }

        // The conversation entry is always shown, while the human-support button is hidden on the
        // bot page.
        FaqConfig.Builder faqConfigBuilder = new FaqConfig.Builder();
        faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        ConversationConfig.Builder conversationConfigBuilder = new ConversationConfig.Builder();
        conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(false);
        faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        AIHelpSupport.showAllFAQSections(faqConfigBuilder.build());
    }
}
