/*
 * Filters log messages by a minimum priority and sends each accepted message to every non-null
 * printer. At build time, Builder fills a missing tag with "Logger" and missing printers with one
 * AndroidPrinter. The minimum priority defaults to 0, which lets every android.util.Log level
 * through.
 */
package com.garrodor.sdk.component.log;

import android.util.Log;

import com.garrodor.sdk.component.log.printer.IPrinter;

/**
 * 日志记录类
 */
public final class Logger {

  public static class Builder {

    private int priority;
    private String tag;
    private IPrinter[] printers;

    private void initEmptyFieldsWithDefaultValues() {
      if (tag == null) {
        tag = Logger.class.getSimpleName();
      }

      if (printers == null) {
        printers = new IPrinter[] {
            DefaultsFactory.getDefaultPrinter()
        };
      }
    }

    public Logger build() {
      initEmptyFieldsWithDefaultValues();
      return new Logger(this);
    }

    /**
     * Passing no printers stores an empty array, which build keeps, so nothing is printed.
     */
    public Builder printers(IPrinter... printers) {
      this.printers = printers;
      return this;
    }

    public Builder priority(int priority) {
      this.priority = priority;
      return this;
    }

    public Builder tag(String tag) {
      this.tag = tag;
      return this;
    }

  }

  public int priority;
  private IPrinter[] printers;
  private String tag;

  public Logger(Builder builder) {
    this.priority = builder.priority;
    this.tag = builder.tag;
    this.printers = builder.printers;
  }

  public void d(String message) {
    println(Log.DEBUG, tag, message);
  }

  public void e(String message) {
    println(Log.ERROR, tag, message);
  }

  public void i(String message) {
    println(Log.INFO, tag, message);
  }

  /**
   * Drops any message whose priority is below the minimum, e.g. with WARN as the minimum, d and i
   * are skipped while w and e are printed. The tag parameter replaces the builder's tag for this
   * call only.
   */
  public void println(int priority, String tag, String message) {
    if (printers == null) {
      return;
    }

    if (priority < this.priority) {
      return;
    }

    for (IPrinter printer : printers) {
      if (printer != null) {
        printer.println(priority, tag, message);
      }
    }
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void v(String message) {
    println(Log.VERBOSE, tag, message);
  }

  public void w(String message) {
    println(Log.WARN, tag, message);
  }

}
