package fr.valvolio.util;

/**
 * Holds two objects representing the results of a context lookup.
 */

public class ContextResults
{
   private String stringResult;
   private OffsetPair offsetPairResult;

   public ContextResults( String string,
                          OffsetPair offsetPair_result )
   {
      stringResult = string;
      offsetPairResult = offsetPair_result;
   }


   public String toString()
   {
      // Returns the stored string unchanged, so it is null when the object was built with null.
      return stringResult;
   }


   public OffsetPair getOp_result()
   {
      return offsetPairResult;
   }
}
