package com.cylenor.net.messages;

/**
 * Utility functions to convert Cylenor data types to bits and back.
 */

public class BitConverters {

  static public enum ObjectType {
    BYTE(Byte.class, 1),
    SHORT(Short.class, 2),
    INTEGER(Integer.class, 3),
    BOOLEAN(Boolean.class, 4),
    FLOAT(Float.class, 5),
    STRING(String.class, 6),
    BYTE_ARRAY(byte[].class, 7),
    SHORT_ARRAY(short[].class, 8),
    INTEGER_ARRAY(int[].class, 9),
    BOOLEAN_ARRAY(boolean[].class, 10),
    FIXED_POINT(com.cylenor.types.FixedPoint.class, 11),
    STRING_ARRAY(String[].class, 12),
    LONG(Long.class, 13),
    NULL(BitConverters.class, 0x0E);

    //Used by fromObject
    static protected java.util.HashMap<Class<?>, ObjectType> m_FromClass;
    //Used by fromBinary
    static protected java.util.HashMap<Short, ObjectType> m_FromShort;

    protected final Class<?> m_Class;
    protected final short m_Binary;

    ObjectType(Class<?> clazz, int type) {
      assert (type < 16);
      m_Class = clazz;
      m_Binary = (short) type;

      register();
    }

    public short getBinary() {
      return m_Binary;
    }

    private void register() {
      if (m_FromClass == null) m_FromClass = new java.util.HashMap<Class<?>, ObjectType>();
      if (m_FromShort == null) m_FromShort = new java.util.HashMap<Short, ObjectType>();

      m_FromClass.put(m_Class, this);
      m_FromShort.put(m_Binary, this);

    }

    /**
     * We shouldn't have portable object types so derived classes of the listed types
     * should have their OTI set to null.
     */
    public static ObjectType fromObject(Object object) {
      return object == null ? NULL : m_FromClass.get(object.getClass());
    }

    public static ObjectType fromBinary(short ti) {
      return m_FromShort.get(ti);
    }
  }


}
