/*
 * Stand-in for struct.JavaStruct of the JavaStruct library (not on Maven Central), written from
 * LibRcCodeUtil, which packs GLRSendCode.
 */
package struct;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Packs the StructField fields of a StructClass object into bytes, C-struct style: by ascending
 * order, each integer field (byte, short, int, long) in its Java size with no padding, arrays
 * element by element.
 */
public class JavaStruct {

    public static byte[] pack(Object obj, ByteOrder order) throws StructException {
        if (!obj.getClass().isAnnotationPresent(StructClass.class)) {
            throw new StructException(obj.getClass().getName() + " is not a StructClass");
        }
        List<Field> fields = new ArrayList<>();
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(StructField.class)) {
                fields.add(field);
            }
        }
        fields.sort(Comparator.comparingInt(f -> f.getAnnotation(StructField.class).order()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value != null && value.getClass().isArray()) {
                    for (int i = 0; i < Array.getLength(value); i++) {
                        write(out, Array.get(value, i), order);
                    }
                } else {
                    write(out, value, order);
                }
            }
        } catch (IllegalAccessException e) {
            throw new StructException(e.toString());
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, Object value, ByteOrder order) throws StructException {
        ByteBuffer buf = ByteBuffer.allocate(8).order(order);
        if (value instanceof Byte) {
            buf.put((Byte) value);
        } else if (value instanceof Short) {
            buf.putShort((Short) value);
        } else if (value instanceof Integer) {
            buf.putInt((Integer) value);
        } else if (value instanceof Long) {
            buf.putLong((Long) value);
        } else {
            // Only byte, short, int and long values and arrays of them pack in this stub; a char,
            // boolean, float or double field throws StructException here, unlike JavaStruct, which
            // packs those primitive types too.
            throw new StructException("cannot pack " + value);
        }
        out.write(buf.array(), 0, buf.position());
    }
}
