/*
 * Supplies the default printer for Logger.Builder: a new AndroidPrinter on each call.
 */
package com.garrodor.sdk.component.log;

import com.garrodor.sdk.component.log.printer.AndroidPrinter;
import com.garrodor.sdk.component.log.printer.IPrinter;

/**
 * 默认参数生成类
 */
public final class DefaultsFactory {

  public static IPrinter getDefaultPrinter() {
    return new AndroidPrinter();
  }

}
