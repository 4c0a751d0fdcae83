package com.cylenor.types;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list, that is not ServerObject necessarily, but it does have type safety.
 */
public class ListTypeSafe<T> implements Iterable<T>
{
    /**
     * Not synchronized; owned and mutated by whoever holds this object.
     */
    private final List<T> m_List = new ArrayList<T>();

    /** This is just a short cut for getList().add(e); */
    public boolean add(final T e)
    {
        return m_List.add(e);
    }

    /** This is just a short cut for getList().remove(e); */
    public boolean remove(final T e)
    {
        // Uses equals and removes only the first matching element.
        return m_List.remove(e);
    }

    public int size()
    {
        return m_List.size();
    }

    public boolean isEmpty()
    {
        return m_List.isEmpty();
    }

    public T get(final int position)
    {
        return m_List.get(position);
    }

    public boolean contains(final T e)
    {
        return m_List.contains(e);
    }

    public Iterator<T> iterator()
    {
        return m_List.iterator();
    }

    /**
     * Passing this list itself doubles its contents, because ArrayList.addAll copies its argument
     * to an array first.
     */
    public void addAll(final ListTypeSafe<T> list)
    {
        // No side effects as we directly get the list and alter it.
        m_List.addAll(list.getList());
    }

    /**
     * Returns the backing list itself, so changes made through it show here.
     */
    public List<T> getList()
    {
        return m_List;
    }

    public String toString()
    {
        return m_List.toString();
    }
}
