package com.cylenor.types;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Generally useful to have an atomic list. */
public class AtomicList<E> extends AtomicReference<List<E>>
{
    private static final long serialVersionUID = 1L;

    /** Empty constructor. */
    public AtomicList()
    {
        // Only swaps of the reference are atomic; changes made inside the held list are not.
        super(new ArrayList<E>());
    }
}
