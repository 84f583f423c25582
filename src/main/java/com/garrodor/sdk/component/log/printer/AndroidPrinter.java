/*
 * Default printer that writes each message to logcat through Log.println.
 */
package com.garrodor.sdk.component.log.printer;

import android.util.Log;

/**
 * 输出默认方式
 */
public final class AndroidPrinter implements IPrinter {

  @Override
  public void println(int priority, String tag, String message) {
    Log.println(priority, tag, message);
  }

}
