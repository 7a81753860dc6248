/* Stand-in for EB tresos Studio (see README.md): only the members this library calls, and a builder. */
package dreisoft.tresos.datamodel2.api.model;

import dreisoft.tresos.tresosdb.api.model.TresosDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * One node of an XDM configuration tree: the root holds the module configurations, below them are
 * containers, lists, choice containers, parameters and references. A value is kept as its text; a
 * reference holds a path, of a configuration node or of an AUTOSAR model entity; a choice container
 * holds the name of its chosen sub-container.
 */
public final class DCtxt {

    private static final Pattern MODCONF = Pattern.compile("as:modconf\\('(.*)'\\)");

    /** Values of this node and of its child parameters. */
    public final Var var = new Var();

    /** Attributes of the child parameters. */
    public final Attr attr = new Attr();

    /** This node as reference. */
    public final Ref ref = new Ref();

    /** Chosen sub-containers of the child choice containers. */
    public final Chc chc = new Chc();

    /** Path look-ups from this node. */
    public final XPath xpath = new XPath();

    private final DCtxt m_parent;
    private final String m_name;
    private final TresosDB m_model;
    private final Map<String, DCtxt> m_children = new LinkedHashMap<>();
    private final Map<String, Object> m_attributes = new HashMap<>();
    private String m_value;
    private String m_moduleDefinition;
    private boolean m_isRef;

    /**
     * Creates the root of a configuration to which the AUTOSAR model {@code model} belongs.
     */
    public DCtxt(final TresosDB model) {
        this(null, "", model);
    }

    private DCtxt(final DCtxt parent, final String name, final TresosDB model) {
        m_parent = parent;
        m_name = name;
        m_model = model;
    }

    /**
     * Adds a module configuration of the module definition {@code definition} to this root.
     */
    public DCtxt addModule(final String name, final String definition) {
        final DCtxt module = add(name);
        module.m_moduleDefinition = definition;
        return module;
    }

    /**
     * Adds a container or list.
     */
    public DCtxt add(final String name) {
        return add(name, null);
    }

    /**
     * Adds a parameter; a null value adds it without value.
     */
    public DCtxt add(final String name, final Object value) {
        final DCtxt child = new DCtxt(this, name, null);
        child.m_value = value == null ? null : value.toString();
        m_children.put(name, child);
        return child;
    }

    /**
     * Adds a reference to the configuration node or model entity at {@code path}.
     */
    public DCtxt addReference(final String name, final String path) {
        final DCtxt child = add(name, path);
        child.m_isRef = true;
        return child;
    }

    /**
     * Sets an attribute of this node, e.g. {@code OPTIONAL}.
     */
    public DCtxt setAttribute(final String name, final Object value) {
        m_attributes.put(name, value);
        return this;
    }

    public DCtxt get(final String name) {
        return m_children.get(name);
    }

    public List<DCtxt> getChildren() {
        return new ArrayList<>(m_children.values());
    }

    public String getName() {
        return m_name;
    }

    public DCtxt getParent() {
        return m_parent;
    }

    public String getPath() {
        return m_parent == null ? "" : m_parent.getPath() + "/" + m_name;
    }

    /**
     * Returns the AUTOSAR model that belongs to this configuration.
     */
    public TresosDB getModel() {
        return getRoot().m_model;
    }

    private DCtxt getRoot() {
        return m_parent == null ? this : m_parent.getRoot();
    }

    public final class Var {

        public boolean isExisting(final String key) {
            return get(key) != null;
        }

        public boolean isValid(final String key) {
            return isExisting(key) && get(key).m_value != null;
        }

        public boolean isEnabled(final String key) {
            return isExisting(key);
        }

        public boolean getBool(final String key) {
            return Boolean.parseBoolean(getString(key));
        }

        public long getInt(final String key) {
            return get(key).var.getInt();
        }

        public double getFloat(final String key) {
            return Double.parseDouble(getString(key));
        }

        public String getString(final String key) {
            return get(key).m_value;
        }

        /**
         * Returns the values of the parameters in the list {@code key}.
         */
        public String[] getStrings(final String key) {
            final DCtxt list = get(key);
            return list == null ? new String[0] : list.m_children.values().stream().map(c -> c.m_value).toArray(String[]::new);
        }

        public long getInt() {
            return Long.parseLong(m_value);
        }

        public String getString() {
            return m_value;
        }
    }

    public final class Attr {

        public boolean getBool(final String attribute, final String key, final boolean defaultValue) {
            final DCtxt child = get(key);
            final Object value = child == null ? null : child.m_attributes.get(attribute);
            return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
        }
    }

    public final class Ref {

        public boolean isRef() {
            return m_isRef;
        }

        /**
         * Returns the configuration node this reference points to, null if there is none.
         */
        public DCtxt getRef() {
            return m_isRef && m_value != null ? xpath.get(m_value) : null;
        }
    }

    public final class Chc {

        /**
         * Returns the chosen sub-container of the child choice container {@code key}.
         */
        public DCtxt get(final String key) {
            final DCtxt choice = DCtxt.this.get(key);
            return choice == null || choice.m_value == null ? null : choice.get(choice.m_value);
        }
    }

    public final class XPath {

        /**
         * Returns the node at a path of child names, {@code .} and {@code ..} (absolute from the root when it
         * starts with {@code /}), or all module configurations of {@code as:modconf('Definition')}.
         */
        public List<DCtxt> getAll(final String expr) {
            final Matcher modconf = MODCONF.matcher(expr);
            if (modconf.matches()) {
                return getRoot().m_children.values().stream()
                    .filter(c -> modconf.group(1).equals(c.m_moduleDefinition)).collect(Collectors.toList());
            }
            DCtxt node = expr.startsWith("/") ? getRoot() : DCtxt.this;
            for (final String step : expr.split("/")) {
                if (node != null && !step.isEmpty() && !".".equals(step)) {
                    node = "..".equals(step) ? node.m_parent : node.get(step);
                }
            }
            return node == null ? List.of() : List.of(node);
        }

        public DCtxt get(final String expr) {
            final List<DCtxt> all = getAll(expr);
            return all.isEmpty() ? null : all.get(0);
        }
    }
}
