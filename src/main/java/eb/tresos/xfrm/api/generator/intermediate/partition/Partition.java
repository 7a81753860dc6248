/*
 * Holds elements under a single string key. A partition always starts with one element from the
 * constructor, and later elements are added to the same list in insertion order.
 */
package eb.tresos.xfrm.api.generator.intermediate.partition;

import java.util.ArrayList;
import java.util.Collection;

public class Partition<T>
{
    private final String         m_key;
    private final Collection<T>  m_elements;

    public Partition(String key, T element)
    {
        m_key = key;
        m_elements = new ArrayList<T>();
        m_elements.add(element);
    }

    public String getKey()
    {
        return m_key;
    }

    public Collection<T> getElements()
    {
        // Returns the live list, so changes made by a caller alter this partition.
        return m_elements;
    }

    public void addElement(T element)
    {
        m_elements.add(element);
    }
}
