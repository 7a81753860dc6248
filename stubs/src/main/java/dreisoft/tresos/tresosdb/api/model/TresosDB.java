/* Stand-in for EB tresos Studio (see README.md): the AUTOSAR model database. */
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * An AUTOSAR model held in memory. Each entity is a {@link Proxy} of its model interface at an
 * AUTOSAR path: {@code getX()} returns the value set for property X (an empty collection or map when
 * unset, a collection of entities for a map getter is keyed by their short names), {@code isXValid()}
 * says whether X is set, and the short name defaults to the last segment of the path.
 */
public final class TresosDB {

    private final Map<String, IEntity> m_entities = new LinkedHashMap<>();

    /**
     * Creates a model with its {@link IAUTOSAR} root.
     */
    public TresosDB() {
        create(IAUTOSAR.class, "/");
    }

    /**
     * Creates an entity of a model interface at a path.
     *
     * @param properties pairs of property name (X of getX) and value
     */
    public <T extends IEntity> T create(final Class<T> type, final String path, final Object... properties) {
        final Entity handler = new Entity(path);
        for (int i = 0; i < properties.length; i += 2) {
            handler.m_properties.put((String) properties[i], properties[i + 1]);
        }
        final T entity = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
        m_entities.put(path, entity);
        return entity;
    }

    /**
     * Sets a property of an entity created by this model, e.g. to close a cycle.
     */
    public void set(final IEntity entity, final String property, final Object value) {
        ((Entity) Proxy.getInvocationHandler(entity)).m_properties.put(property, value);
    }

    public <T extends IEntity> T load(final Class<T> type) {
        return type.cast(getEntitiesByType(type).iterator().next());
    }

    public IEntity getEntity(final String path) {
        return m_entities.get(path);
    }

    public Set<IEntity> getEntitiesByType(final Class<?> type) {
        return m_entities.values().stream().filter(type::isInstance)
            .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private final class Entity implements InvocationHandler {

        private final String m_path;
        private final Map<String, Object> m_properties = new LinkedHashMap<>();

        Entity(final String path) {
            m_path = path;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) {
            final String name = method.getName();
            switch (name) {
            case "instanceOf":
                return ((Class<?>) args[0]).isInstance(proxy);
            case "dbGetTresosDB":
                return TresosDB.this;
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return m_path;
            default:
                break;
            }
            if (name.startsWith("is") && name.endsWith("Valid")) {
                return m_properties.containsKey(name.substring(2, name.length() - 5));
            }
            if ("getShortName".equals(name)) {
                return getShortName();
            }
            return convert(m_properties.get(name.substring(3)), method.getReturnType());
        }

        private String getShortName() {
            final Object shortName = m_properties.get("ShortName");
            return shortName != null ? (String) shortName : m_path.substring(m_path.lastIndexOf('/') + 1);
        }

        private Object convert(final Object value, final Class<?> type) {
            if (Map.class.isAssignableFrom(type) && !(value instanceof Map)) {
                final Map<String, Object> map = new LinkedHashMap<>();
                if (value != null) {
                    for (final Object element : (Collection<?>) value) {
                        map.put(((Entity) Proxy.getInvocationHandler(element)).getShortName(), element);
                    }
                }
                return map;
            }
            if (Set.class.isAssignableFrom(type)) {
                return value == null ? new LinkedHashSet<>() : new LinkedHashSet<>((Collection<?>) value);
            }
            if (Collection.class.isAssignableFrom(type)) {
                return value == null ? new ArrayList<>() : new ArrayList<>((Collection<?>) value);
            }
            if (type == Long.class && value instanceof Number) {
                return ((Number) value).longValue();
            }
            return value;
        }
    }
}
