/*
 * Validates a model by reflection: each declared field annotated with NonNullStringField or
 * BoundIntField is read and checked, and one formatted message is collected per failing field.
 * Only the class's own declared fields are inspected, not inherited ones. The caller gets back the
 * list of messages.
 */
package com.garrodor.sdk.component.common.field;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class FieldChecker
{
    /**
     * Returns null rather than an empty list when every field passes, so callers must test for
     * null before reading messages.
     */
    public static List<String> getFieldErrors(Object model)
    {
        List<String> errors = new ArrayList<>();

        Field[] fields = model.getClass().getDeclaredFields();
        for (Field field : fields)
        {
            // A field carrying both annotations is only checked as a string, because of the
            // else-if below.
            if (field.isAnnotationPresent(NonNullStringField.class))
            {
                String value = null;
                // A field this class cannot read leaves value null, so it is reported as empty.
                try
                {
                    value = (String)field.get(model);
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(value))
                {
                    // The arguments are the annotation's label, the Java field name and the read
                    // value; a null value prints as "null".
                    errors.add(String.format("%s\u503c\u4e3a\u7a7a(%s=%s)",
                            field.getAnnotation(NonNullStringField.class).name(),
                            field.getName(),
                            value));
                }
            }
            else if (field.isAnnotationPresent(BoundIntField.class))
            {
                int value = 0;
                // A field this class cannot read leaves value at 0. So with min 1 it is reported
                // as 0, while with min 0 it passes.
                try
                {
                    value = field.getInt(model);
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }

                BoundIntField boundIntField = field.getAnnotation(BoundIntField.class);
                if (value < boundIntField.min())
                {
                    // Example: min 1 and a field count holding 0 gives a message containing
                    // "count=0" and the limit 1.
                    errors.add(String.format("%s\u503c\u65e0\u6548(%s=%d)\uff0c\u4e0d\u80fd\u5c0f\u4e8e%d",
                            boundIntField.name(),
                            field.getName(),
                            value,
                            boundIntField.min()));
                }
            }
        }

        return errors.size() > 0 ? errors : null;
    }
}
