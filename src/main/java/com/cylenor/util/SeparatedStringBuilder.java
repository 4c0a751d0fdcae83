/*
 * Joins appended values into one string with a separator between them, turning numbers, booleans
 * and objects into text and null into "null". Each part is written with a trailing separator that
 * toString trims off. noSeparatorAppend writes raw text that neither counts as a part nor gets a
 * separator.
 */
package com.cylenor.util;

public class SeparatedStringBuilder
{
    public SeparatedStringBuilder(String separator)
    {
        m_Separator = separator;
    }
    
    
    public void append(Object str)
    {
        if (str == null) {
            add("null");
        } else {
            add(str.toString());
        }
    }
    
    public void append(int val)
    {
        add(Integer.toString(val));
    }
    
    public void append(long val)
    {
        add(Long.toString(val));
    }
    
    public void append(boolean val)
    {
        add(Boolean.toString(val));
    }
    
    public void append(double val)
    {
        add(Double.toString(val));
    }
    
    /**
     * Every part is followed by the separator, and toString cuts a trailing one off. With ", ",
     * appending 1 and then 2 stores "1, 2, " and prints "1, 2".
     */
    private void add(String str)
    {
        m_Builder.append(str);
        m_Builder.append(m_Separator);
        ++m_Parts;
    }
    
    public void noSeparatorAppend(String str)
    {
    	m_Builder.append(str);
    }
    
    public boolean isEmpty()
    {
        return m_Builder.length() == 0;
    }
    
    @Override
    public String toString()
    {
        int builderLen = m_Builder.length();
        int sepLen = m_Separator.length();
        // Trims only when at least one part was added and the text still ends with the separator.
        // With ", ", appending 1 and then calling noSeparatorAppend("x") stores "1, x", which has
        // no trailing separator and is printed as is.
        return (m_Parts <= 0 || !m_Builder.toString().endsWith(m_Separator)) ? m_Builder.toString() : m_Builder.substring(0, builderLen - sepLen);
    }
    
    private final StringBuilder m_Builder = new StringBuilder();
    private int m_Parts = 0;
    private final String m_Separator;
}
