/*
 * Keeps the app's chosen language as a Locale, applies it to the application resources and
 * notifies listeners when it changes. init must run first: it stores the application context and
 * restores the saved code through setLanguage, which saves new choices with SPUtil under the key
 * "lang". Activities can pass their base context through attachBaseContext so that new contexts
 * carry the chosen locale on Android N and later. Every lookup compares the keys of
 * supportedLanguages without regard to case.
 */
package com.garrodor.sdk.component.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.garrodor.sdk.component.common.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 管理APP语言设置
 */
public final class LanguageManager {

  public interface OnChangedListener {

    void onChanged(String lang);
  }

  /**
   * Maps each code to its Locale. The AUTO entry is Locale.getDefault() read once when the class
   * loads, so a later change of the system locale does not update it.
   */
  public static final Map<String, Locale> supportedLanguages = new HashMap<String, Locale>(3) {{
    put(Language.AUTO, Locale.getDefault());
    put(Language.ENGLISH, Locale.ENGLISH);
    put(Language.SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE);
  }};

  private static final String SP_KEY_LANGUAGE = "lang";

  private static LanguageManager sInstance;

  private Context mContext;
  private Locale mCurrentLocale;
  private List<OnChangedListener> mOnChangedListeners;

  private LanguageManager() {
  }

  /**
   * Lazily creates the shared instance, with no synchronization.
   */
  public static LanguageManager getInstance() {
    if (sInstance == null) {
      sInstance = new LanguageManager();
    }
    return sInstance;
  }

  /**
   * Returns null for an unknown or null code, and setLanguage then ignores the call.
   */
  private Locale getLocale(String language) {
    for (String lang : supportedLanguages.keySet()) {
      if (lang.equalsIgnoreCase(language)) {
        return supportedLanguages.get(lang);
      }
    }
    return null;
  }

  private boolean include(String language) {
    for (String lang : supportedLanguages.keySet()) {
      if (lang.equalsIgnoreCase(language)) {
        return true;
      }
    }
    return false;
  }

  public void addChangedListener(OnChangedListener listener) {
    if (listener == null) {
      return;
    }

    if (mOnChangedListeners == null) {
      mOnChangedListeners = new ArrayList<>();
    }

    if (!mOnChangedListeners.contains(listener)) {
      mOnChangedListeners.add(listener);
    }
  }

  /**
   * Returns a context whose configuration carries the chosen locale. This happens only on Android
   * N and later, and only after setLanguage has accepted a code; otherwise the given context is
   * returned unchanged.
   */
  public Context attachBaseContext(Context context) {
    if (mCurrentLocale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Configuration configuration = context.getResources().getConfiguration();
      configuration.setLocale(mCurrentLocale);
      configuration.setLocales(new LocaleList(mCurrentLocale));
      return context.createConfigurationContext(configuration);
    } else {
      return context;
    }
  }

  /**
   * Builds language_country from the application configuration, e.g. zh and CN give "zh_CN". A
   * result with no matching key, such as "en_US", falls back to "en", so "auto" is never returned.
   */
  public String getLanguage() {
    Configuration configuration = mContext.getResources().getConfiguration();
    Locale locale = configuration.locale;

    String country = locale.getCountry();
    String language = locale.getLanguage();
    if (!TextUtils.isEmpty(country)) {
      language = language + "_" + country;
    }

    if (!include(language)) {
      language = Language.ENGLISH;
    }
    return language;
  }

  public String[] getSupportedLanguages() {
    Set<String> strings = supportedLanguages.keySet();
    return strings.toArray(new String[0]);
  }

  /**
   * Keeps the application context rather than the given one. An empty or unknown saved code leaves
   * the current locale untouched.
   */
  public void init(Context context) {
    mContext = context.getApplicationContext();
    setLanguage(SPUtil.standard().getString(SP_KEY_LANGUAGE));
  }

  public void removeChangedListener(OnChangedListener listener) {
    if (listener == null) {
      return;
    }

    if (mOnChangedListeners != null) {
      mOnChangedListeners.remove(listener);
    }
  }

  /**
   * Empty or unknown codes return early, without saving or notifying. Requires init first, because
   * the method reads mContext.
   */
  public void setLanguage(String lang) {
    if (TextUtils.isEmpty(lang)) {
      return;
    }

    Locale locale = getLocale(lang);
    if (locale == null) {
      return;
    }
    mCurrentLocale = locale;

    // Writes only when the stored value differs, ignoring case, so restoring the saved code during
    // init does not write it again.
    if (!lang.equalsIgnoreCase(SPUtil.standard().getString(SP_KEY_LANGUAGE))) {
      SPUtil.standard().set(SP_KEY_LANGUAGE, lang);
    }

    Resources resources = mContext.getResources();
    Configuration configuration = resources.getConfiguration();
    // Sets the locale through the API that each Android level offers; updateConfiguration then
    // applies it to the application resources.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      configuration.setLocale(locale);
      configuration.setLocales(new LocaleList(locale));
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      configuration.setLocale(locale);
    } else {
      configuration.locale = locale;
    }
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());

    // Listeners receive the code exactly as passed in. They are notified on every accepted call,
    // even when the language did not change.
    if (mOnChangedListeners != null && mOnChangedListeners.size() > 0) {
      for (OnChangedListener listener : mOnChangedListeners) {
        listener.onChanged(lang);
      }
    }
  }

}
