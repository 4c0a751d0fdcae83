package com.cylenor.net.network;

import com.cylenor.types.DataIntValue;
import com.cylenor.util.EnumHelper;

/** These are the roles of the connections. */
public enum Role implements DataIntValue {

  /**
   * The numbers are stored values read back through fromInt. Changing one changes what stored data
   * means. 2 and 3 are not used.
   */
  kNone(0),
  kPending(1),

  kTown(4),
  kInfo(5),

  kMonitor(6),

  kServer(7),

  // For unit tests.
  kTest(8),

  // For tools.
  kTool(9);

  // For the DB.
  private final int m_DBValue;

  private Role(int value) {
    m_DBValue = value;
  }

  public boolean isInfo() {
    return this == kInfo;
  }

  public boolean isTown() {
    return this == kTown;
  }

  /**
   * Looks the value up through v(), not through ordinal().
   */
  public static Role fromInt(int value) {
    return EnumHelper.getDataIntValueEnum(value, Role.class);
  }

  @Override
  public int v() {
    return m_DBValue;
  }

  public int getValue() {
    return v();
  }
}
