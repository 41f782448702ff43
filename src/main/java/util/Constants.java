/*
 * Holds a debug switch and regex flags for dot-all, multiline, case-insensitive matching.
 */
package util;

import java.util.regex.Pattern;

public interface Constants {
   boolean DEBUG = false;

   int REG_EXP_FLAGS = Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE;
}
