/*
 * Status codes compared against HttpEntity.code; 200 marks success.
 */
package com.garrodor.sdk.component.network;

/**
 * HTTP错误码
 */
@SuppressWarnings({"UnusedDeclaration"})
public final class HttpErrorCode {

  public static final int SUCCESS = 200;

}
