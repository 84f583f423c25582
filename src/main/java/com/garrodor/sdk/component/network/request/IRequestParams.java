/*
 * Source of key-value pairs merged into each built request as global headers or parameters.
 */
package com.garrodor.sdk.component.network.request;

import java.util.Map;

/**
 * 请求参数，作为全局参数 interface.
 *
 */
public interface IRequestParams {

    Map<String, String> mapValue();
}
