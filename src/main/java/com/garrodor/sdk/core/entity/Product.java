/*
 * Describes a catalog product parsed from JSON, holding both the original id and the
 * channel-specific id, plus a type code and a price kept as a string. The type code matches the
 * PRODUCT_TYPE constants. toJSONString writes the product back out, using the Java field names
 * rather than the incoming keys.
 */
package com.garrodor.sdk.core.entity;

import com.garrodor.sdk.component.common.json.JsonField;

import org.json.JSONException;
import org.json.JSONObject;

public class Product {
    /**
     * 内购
     */
    public static final int PRODUCT_TYPE_IN_APP = 0;

    /**
     * 订阅
     */
    public static final int PRODUCT_TYPE_SUBSCRIPTION = 1;

    /**
     * 商品标识
     */
    @JsonField(key = "original_id")
    public String originalIdentifier;

    /**
     * 符合渠道的商品标识
     */
    @JsonField(key = "id")
    public String identifier;

    /**
     * 商品类型
     */
    @JsonField(key = "type")
    public int type;

    /**
     * 商品价格
     */
    @JsonField(key = "price")
    public String price;

    /**
     * Output keys are originalIdentifier, identifier, type and price, not original_id or id, so
     * this output does not match the parsed format. In org.json, putting a null value removes the
     * key, so null fields are left out. A JSONException is printed and the entries already put are
     * still returned.
     */
    public String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("originalIdentifier", this.originalIdentifier);
            jsonObject.put("identifier", this.identifier);
            jsonObject.put("type", this.type);
            jsonObject.put("price", this.price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "Product{" +
                "originalIdentifier='" + originalIdentifier + '\'' +
                ", identifier='" + identifier + '\'' +
                ", type=" + type +
                ", price='" + price + '\'' +
                '}';
    }
}
