package org.almedor.gis.mapreporting.utils;

//Converts attribute values to numbers
public class NumberObjectConvertor {
  //A Number gives its int value, a String its whole number; else null
  public Integer getInteger(Object value) {
    if (value instanceof Number) {
      return new Integer(((Number) value).intValue());
    }
    if (value instanceof String) {
      try {
        return Integer.valueOf(((String) value).trim());
      }
      catch (NumberFormatException e) {
        return null;
      }
    }
    return null;
  }
}
