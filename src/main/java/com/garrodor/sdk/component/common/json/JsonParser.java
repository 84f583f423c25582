/*
 * Maps org.json objects onto plain classes by reflection. parse creates an instance through the
 * no-argument constructor, then fills each JsonField-annotated field from its key; parseArray
 * applies parse to every object in an array. List fields call back into parseArray with the list's
 * element type, so nested entity lists are built in the same pass. A failure on a single field is
 * printed and skipped, leaving that field at its default.
 */
package com.garrodor.sdk.component.common.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser
{
    /**
     * Returns null for null arguments or when the class cannot be instantiated. Otherwise it
     * always returns an entity, which may be only partly filled.
     */
    public static <T> T parse(JSONObject jsonObject, Class<T> clazz)
    {
        if (jsonObject == null || clazz == null)
            return null;

        T entity;
        try
        {
            entity = clazz.newInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        for (Field field : clazz.getDeclaredFields())
        {
            if (!field.isAnnotationPresent(JsonField.class))
                continue;

            String key = field.getAnnotation(JsonField.class).key();
            try
            {
                // Primitive fields use the strict getters, which throw when the key is missing or
                // the value cannot be coerced. The catch below then leaves the field at its Java
                // default, such as 0 or false.
                if (field.getType() == boolean.class)
                {
                    field.setBoolean(entity, jsonObject.getBoolean(key));
                }
                else if (field.getType() == int.class)
                {
                    field.setInt(entity, jsonObject.getInt(key));
                }
                else if (field.getType() == long.class)
                {
                    field.setLong(entity, jsonObject.getLong(key));
                }
                else if (field.getType() == double.class)
                {
                    field.setDouble(entity, jsonObject.getDouble(key));
                }
                else
                {
                    Object obj = jsonObject.opt(key);
                    if (field.getType() == String.class)
                    {
                        // Any present value is turned into text, so the number 5 becomes "5". A
                        // missing key gives null, while a JSON null, held as JSONObject.NULL,
                        // becomes the text "null".
                        field.set(entity, obj != null ? String.valueOf(obj) : null);
                    }
                    else if (field.getType() == List.class && obj instanceof JSONArray && field.getGenericType() instanceof ParameterizedType)
                    {
                        ParameterizedType parameterizedType = (ParameterizedType)(field.getGenericType());
                        // Only the first type argument is used, and it must be a concrete Class. A
                        // wildcard or type variable makes the cast throw, and the field is
                        // skipped.
                        Class genericClazz = (Class)parameterizedType.getActualTypeArguments()[0];
                        field.set(entity, parseArray((JSONArray)obj, genericClazz));
                    }
                    else
                    {
                        // Other field types get the raw stored value, which only succeeds when the
                        // types already match, such as a JSONObject field. A mismatch throws and
                        // the field is skipped.
                        field.set(entity, obj);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return entity;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Elements that are not
     * JSONObjects are dropped, so the result can be shorter than the array. If the class cannot be
     * instantiated, each element is added as null.
     */
    public static <T> List<T> parseArray(JSONArray jsonArray, Class<T> clazz)
    {
        if (jsonArray == null || jsonArray.length() == 0 || clazz == null)
            return null;

        List<T> entityList = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                T entity = parse(jsonArray.getJSONObject(i), clazz);
                entityList.add(entity);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return entityList;
    }
}
