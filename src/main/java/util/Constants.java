package util;

public interface Constants {
   boolean DEBUG = false;

   /**
    * Bit flags are summed, so each term must be a distinct power of two.
    */
   int REG_EXP_FLAGS = 32 + 8 + 2;
}
