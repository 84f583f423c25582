/*
 * String codes for the supported languages, used as keys by LanguageManager.
 */
package com.garrodor.sdk.component.language;

/**
 * 支持的语言
 */
public final class Language {

  public static final String AUTO = "auto";
  public static final String ENGLISH = "en";
  public static final String SIMPLIFIED_CHINESE = "zh_CN";

}
