/*
 * Pairs an item rank with an item ID as a plain holder; it does not override equals or hashCode,
 * so two holders with the same pair are distinct map keys.
 */
package com.cylenor.types;

import java.util.ArrayList;
import java.util.List;

public class ItemSpecific
{
    public static List<ItemSpecific> mkList(final ItemSpecific item)
    {
        // Returns a new mutable ArrayList, so callers may add more items to it.
        List<ItemSpecific> items = new ArrayList<ItemSpecific>();
        items.add(item);
        return items;
    }

    protected final ItemRank m_Rank;
    protected final ItemID m_ItemID;

    public ItemSpecific(final ItemRank rank, final ItemID itemID)
    {
        m_Rank = rank;
        m_ItemID = itemID;
    }

    public static ItemSpecific mk(final ItemRank rank, final ItemID itemID)
    {
        return new ItemSpecific(rank, itemID);
    }

    public ItemRank getRank()
    {
        return m_Rank;
    }

    public ItemID getItemID()
    {
        return m_ItemID;
    }

    @Override
    public String toString()
    {
        return "{" + "m_Rank=" + m_Rank + ", m_ItemID=" + m_ItemID + "}";
    }

}
