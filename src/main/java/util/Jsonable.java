package util;

/**
 * This interface is implemented by classes that
 * can be converted to JSON.
 */
public interface Jsonable {
   public String toJson();
}
