package com.cylenor.types;

/**
 * Wraps an int value together with a scale factor, so that values such as money amounts can be
 * handled with "fixed point" arithmetic instead of doubles. For example 5.55 is held as the int
 * 555 with a scale factor of 100.
 */
public class FixedPoint implements DataIntValue
{
    /** Commonly used scale factors. */
    public static final ScaleFactor kScaleFactor1000 = new ScaleFactor(1000);
    public static final ScaleFactor kScaleFactor100 = new ScaleFactor(100);
    
    /**
     * The value must already be scaled: mk(555, kScaleFactor100) stands for 5.55. Use fromDouble
     * to scale a double.
     */
    public static FixedPoint mk(final int value, final ScaleFactor scaleFactor)
    {
        return new FixedPoint(scaleFactor, value);
    }

    ////
    
    private final ScaleFactor m_ScaleFactor;
    private final int m_Value;

    protected FixedPoint(final ScaleFactor scaleFactor, final int value)
    {
        m_ScaleFactor = scaleFactor;
        m_Value = value;
    }

    public ScaleFactor getScaleFactor()
    {
        return m_ScaleFactor;
    }

    public int getFixedPointValue()
    {
        return m_Value;
    }

    /**
     * Example: 555 over a scale of 100 gives 5.55, as the nearest double.
     */
    public double getDouble()
    {
        return ((double)m_Value) / m_ScaleFactor.getScale();
    }
  
    /**
     * Given a double, such as 5.55, and a scale factor of e.g. 100, create a new fixed point
     * value where the value is a scaled int, rounded to the nearest value.
     */
    public static FixedPoint fromDouble(final ScaleFactor scaleFactor, final double value)
    {
        // Round to nearest when converting to a long
        long longValue = Math.round(scaleFactor.getScale() * value); 
        // Check that the double value (once scaled) is still within the range of an int.
        if (longValue > Integer.MAX_VALUE || longValue < Integer.MIN_VALUE)
        {
            // NaN scales and rounds to 0. An infinite value rounds to a long extreme and is
            // rejected here.
            throw new IllegalArgumentException("This double when scaled is outside the range of an int " + value +
                " scale " + scaleFactor);
        }
        // Example with scale 100: 0.125 scales to 12.5 and rounds to 13, while -0.125 rounds to
        // -12, since Math.round breaks ties upward.
        int intValue = (int)longValue; 
        return new FixedPoint(scaleFactor, intValue);
    }

    @Override
    public int v()
    {
        return m_Value;
    }

    ////
    
    @Override
    public boolean equals(final Object o) 
    {
        // Both the scaled value and the scale must match, so 50 over 10 and 500 over 100 differ
        // even though both are 5.0.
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
            final FixedPoint that = (FixedPoint) o;
            if (m_Value != that.m_Value)
            {
                equal = false;
            }
            else if (m_ScaleFactor.getScale() != that.m_ScaleFactor.getScale())
            {
                equal = false;
            }
        }
        return equal;
    }
    
    @Override
    public int hashCode()
    {
        int result =  m_ScaleFactor.getScale();
        result = 31 * result + m_Value;
        return result;
    }
    
      
    /**
     * Example: "FP[555/100 = 5.55]".
     */
    public String toString()
    {
        return "FP[" + m_Value + "/" + m_ScaleFactor + " = " + getDouble() + "]";
    }
    
    ////
    // Static inner classes
    
    public static class ScaleFactor
    {
        private final int m_Scale;
        
        public ScaleFactor (final int scale)
        {
            // Rejecting zero and negative scales keeps getDouble from dividing by zero or flipping
            // the sign.
            if (scale <= 0)
            {
                throw new IllegalArgumentException("Scale must be > 0");
            }
            m_Scale = scale;
        }
        
        public int getScale()
        {
            return m_Scale;
        }
        
        public String toString()
        {
            return Integer.toString(m_Scale);
        }
    }
}
