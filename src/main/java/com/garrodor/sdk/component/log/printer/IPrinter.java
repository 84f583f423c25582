/*
 * Output target for Logger; priority uses the android.util.Log level constants.
 */
package com.garrodor.sdk.component.log.printer;

/**
 * 输出方式
 */
public interface IPrinter {

  void println(int priority, String tag, String message);

}
