/*
 * Groups elements into partitions keyed by the name of the OS application that a mapping
 * references. A partition is created the first time a name appears, and later elements with that
 * name are appended to it. The names of created partitions are also kept in a set, from which
 * underscore-prefixed infixes are derived. A separately set current partition name yields its own
 * infix. Mappings without a resolvable reference all share the partition keyed by the empty
 * string, whose infix is empty.
 */
package eb.tresos.xfrm.api.generator.intermediate.partition;

import eb.tresos.xfrm.api.generator.input.Reference;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The {@link PartitionHandler} class manages partitions for the given XfrmImplementationMappingCache.
 * 
 */
public class PartitionHandler<T>
{
    /**
     * Partitions in creation order; keys stay unique because a partition is only added when no
     * existing one has the same key.
     */
    protected final Collection<Partition<T>> lookup = new ArrayList<>();
    /**
     * HashSet, so iteration order here and in getPartitionInfixes is not creation order.
     */
    protected final Set<String>              m_partitionNames = new HashSet<>();
    /**
     * Current partition, empty until setPartitionName is called, so getPartitionInfix returns ""
     * by default.
     */
    private String                           m_partitionName = "";
    
    public static final String               PARTITIONAPI = "PartitionApi";

    public T addElementForEachOsApplicationValue(XfrmImplementationMappingCache mapping, T element)
    {
        String partitionName = getPartitionNameFromDb(mapping);
        // Linear search by key, so cost grows with the number of partitions.
        Optional<Partition<T>> existingPartition = lookup.stream().filter(p -> p.getKey().equals(partitionName)).findFirst();
        if (existingPartition.isPresent())
        {
            existingPartition.get().addElement(element);
        }
        else
        {
            Partition<T> newPartition = new Partition<T>(partitionName, element);
            lookup.add(newPartition);
            m_partitionNames.add(partitionName);
        }
        return element;
    }

    protected String getPartitionNameFromDb(XfrmImplementationMappingCache mapping)
    {
        // A missing reference and an unresolved target both give "", so such mappings share one
        // partition.
        return mapping.getXfrmOsApplicationRef().flatMap(Reference::get).map(CommonCache::getName).orElse("");
    }

    public Set<String> getPartitionInfixes()
    {
        return m_partitionNames.stream()
                .map(p -> generatePartitionInfix(p))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    
    private static String generatePartitionInfix(String name)
    {
        // Example: "App1" becomes "_App1", while null or "" becomes "".
        return name != null && !name.isEmpty() ? String.format("_%s", name) : ""; //$NON-NLS-1$
    }

    public String getPartitionInfix()
    {
        return generatePartitionInfix(m_partitionName);
    }

    public String getPartitionInfix(String partitionName)
    {
        return generatePartitionInfix(partitionName);
    }
        
    public String getPartitionName()
    {
        return m_partitionName;
    }
    
    public void setPartitionName(String partitionName)
    {
        m_partitionName = partitionName;
    }    
        
    public Set<String> getPartitionNames()
    {
        return m_partitionNames;
    }    
    
    public Collection<Partition<T>> getPartitionLookups()
    {
        return lookup;
    }
    
    public List<T> getElementsPerPartition(String partitionName)
    {
        // An unknown name yields an empty list.
        return lookup.stream()
                .filter(p -> p.getKey().equals(partitionName))
                .flatMap(p -> p.getElements().stream())
                .collect(Collectors.toList());
    }
}
