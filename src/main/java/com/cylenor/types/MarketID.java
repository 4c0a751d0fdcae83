/*
 * Builds a long market key from an item, its parent item and an evolution stage, so every evolved
 * stage of an item is listed under its parent; equality and hashing use only that key.
 */
package com.cylenor.types;

public class MarketID extends DataLongKey
{
    private final ItemID m_ItemID;
    private final ItemID m_ParentItemID;
    private final int m_EvolutionStage;

    public static MarketID mk(final ItemID itemID, final ItemID parentItemID, final int evolutionStage)
    {
        return new MarketID(itemID, parentItemID, evolutionStage);
    }

    ////
    
    private MarketID(final ItemID itemID, final ItemID parentItemID, final int evolutionStage)
    {
        // Item 0 is always rejected, and a zero parent is rejected only when a stage above zero
        // would make it the key.
        if (itemID.isZero())
        {
            throw new IllegalArgumentException("Not allowed to build a market id for a zero item id.  This is to protect against passing a 0 parent_item_id by accident.");
        }
        if (parentItemID.isZero() && evolutionStage > 0)
        {
            throw new IllegalArgumentException("Not allowed to build a market id for a zero parent item id and evolution stage > 0");
        }

        m_ItemID = itemID;
        m_ParentItemID = parentItemID;
        m_EvolutionStage = evolutionStage;
    }

    @Override
    public long v()
    {
        // Evolved items are keyed by their parent item, with the evolution stage in the last two digits
        return ( m_EvolutionStage > 0 ?  m_ParentItemID.v() : m_ItemID.v() )* 100 + m_EvolutionStage;
    }

    public ItemID getMarketItemID()
    {
        return (m_EvolutionStage > 0 ? m_ParentItemID : m_ItemID );
    }

    public int getEvolutionStage()
    {
        return m_EvolutionStage;
    }
    
    // This toString returns just the number! 
    public String toString() 
    {
        return Long.toString(v());
    }
    
    ////
    
    @Override
    public boolean equals(final Object o)
    {
        boolean equal = true;
        
        if (this == o)
        {
            equal = true;
        }
        else if (o == null || getClass() != o.getClass())
        {
            equal = false;
        }
        else
        {
            final MarketID marketID = (MarketID) o;
            // Comparing keys means two IDs with different item IDs but the same parent and stage
            // are equal.
            if (v() != marketID.v()) 
            {
                equal = false;
            }
        }
        return equal;
    }
    
     
    @Override
    public int hashCode()
    {
        // Folds the high and low 32 bits of the key together, as Long.hashCode does.
        return (int)(v() ^ (v() >>> 32));
    }
    

}
