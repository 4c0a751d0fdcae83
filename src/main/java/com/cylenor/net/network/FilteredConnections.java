/*
 * Pairs the include and exclude lists built by getFilteredConnections; it keeps the lists it is
 * given and does not copy them.
 */
package com.cylenor.net.network;

import java.util.List;

public class FilteredConnections {

  private final List<BaseConnection> m_Include;
  private final List<BaseConnection> m_Exclude;

  public FilteredConnections(List<BaseConnection> include, List<BaseConnection> exclude) {
    m_Include = include;
    m_Exclude = exclude;
  }

  public List<BaseConnection> getInclude() {
    return m_Include;
  }

  public List<BaseConnection> getExclude() {
    return m_Exclude;
  }
}
