package com.cylenor.net.messages;

public class IDFactory {
  protected static short m_ID = 1; //Syncronized on IDFactory.class

  synchronized public static short getNextID() {
    IDFactory.m_ID++;
    if (IDFactory.m_ID > 32667) IDFactory.m_ID = 0;
    return IDFactory.m_ID;
  }

  /**
   * assuming id1s and id2s are issued by an IDFactory, this function will tell you
   * if id1 is later in the issuing sequence than id2.  If the length between them
   * is smaller than 2 ^ 13, the older should be successfully returned.
   *
   * @return true if id1s comes later in the issuing sequence than id2
   */
  public static boolean isIDAfter(short id1, short id2) {
    //We're assuming that we have used more IDs issued by the ID factory than or equal to 2^13 = 8192
    //This is the second part of the condition.
    //The first half means that the IDs have wound-around: a small id1 then comes after a large id2.
    return id1 < 8191 && id2 > 24576 || id1 > id2 && !(id1 > 24576 && id2 < 8191);
  }


}
