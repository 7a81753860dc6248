package eb.tresos.xfrm.api.generator.input;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.UnexpectedException;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.adapter.IScalars;
import eb.tresos.xfrm.api.generator.input.adapter.IStructure;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Factory which contains a registry for each input class.
 * <p>
 * Each registry indexes the objects it has created by the path of their data context.
 */
public final class Factory {

  /**
   * Generic registry for objects of type T.
   */
  public final class Registry<T> implements Function<AbstractDataContext, T> {

    /**
     * Class of T.
     */
    private final Class<T> m_class;

    /**
     * Map of all objects registered and indexed by their path.
     */
    private final Map<String, T> m_pathMap = new TreeMap<>();

    /**
     * Constructor.
     */
    public Registry(final Class<T> klass) {
      this.m_class = klass;
    }

    /**
     * Called for each data context that should become an input object. Every call constructs a new
     * object and stores it under the context path. An object already registered under the same
     * path is replaced, so the most recently created object for a path is the one references
     * resolve to.
     */
    @Override
    public T apply(final AbstractDataContext input) {
      var path = input.getStructure().getPath();
      try {
        var result = constructObject(input);
        // Registration happens only after construction succeeded. A failing constructor leaves the
        // map unchanged.
        m_pathMap.put(path, result);
        return result;
      } catch (Exception e) {
        // Construction failures, including the InvocationTargetException wrapping a constructor's
        // own exception, are handed to rethrow. The return is reached only if rethrow returns
        // normally. In that case nothing is registered and the caller gets null.
        UnexpectedException.rethrow(e);
        return null;
      }
    }

    /**
     * Returns a registered object by paths.
     *
     * @return null if the underlying path is not found!
     */
    public T get(final String path) {
      // A null or empty path fails the assertion instead of returning null.
      Assert.assertNotEmpty("path", path);
      return m_pathMap.get(path);
    }

    /**
     * Constructs an object of type T from the 'input' data context.
     * <p>
     * First the class of T is checked for a constructor that also takes this factory; otherwise the
     * constructor taking only the data context is used.
     */
    private T constructObject(final AbstractDataContext input) throws Exception {
      try {
        // The constructor taking the factory is preferred so created objects can build their own
        // children through this same factory. getConstructor finds public constructors only.
        var ctor = m_class.getConstructor(AbstractDataContext.class, Factory.class);
        return ctor.newInstance(input, Factory.this);
      } catch (NoSuchMethodException e) {
        // If the single-argument constructor is missing too, the NoSuchMethodException propagates
        // to apply.
        var ctor = m_class.getConstructor(AbstractDataContext.class);
        return ctor.newInstance(input);
      }
    }
  }

  /**
   * Registers for each class its internal registry.
   */
  private final Map<Class, Registry> m_registryMap = new HashMap<>();

  /**
   * The underlying generator context.
   */
  private final Context m_context;

  /**
   * Constructor.
   */
  public Factory(final Context context) {
    this.m_context = context;
  }

  /**
   * Return the object corresponding to the alternative stored under 'key' in this object. Returns an
   * optional containing the new object or absent if the AUTOSAR alternative is not specified.
   *
   * @param input the data context which contains the alternative specification
   * @param key the alternative identifier (i.e. name of the AUTOSAR alternative)
   * @param klass the class to use to create the new object
   */
  public <T extends CommonCache> Optional<T> getAlternative(final AbstractDataContext input,
      final String key, final Class<T> klass) {

    // An absent alternative yields an empty optional, and no object is constructed.
    return newInstance(input.getStructure().getAlternative(key), klass);
  }

  /**
   * Returns the underlying generator context.
   *
   * @return the context passed to the constructor
   */
  public Context getContext() {

    return m_context;
  }

  /**
   * Returns a list of objects created for containers under the named list name. If no elements are
   * available an empty collection is returned.
   *
   * @param input the data context which contains the links to the data contexts
   * @param key the container identifier (name - or short-name for generated objects)
   * @param klass the class to use to create the new object
   */
  public <T> List<T> newCollection(final AbstractDataContext input, final Class<T> klass,
      final String key) {

    // A missing child yields an empty list. Otherwise every child of that container is constructed
    // and registered, in stream order.
    return input.getStructure().getChild(key)//
        .map(AbstractDataContext::getStructure)//
        .map(IStructure::getChildren)//
        .orElse(Stream.empty())//
        .map(getRegistry(klass))//
        .collect(Collectors.toList());
  }

  /**
   * Returns a database reference for the child data context named by 'key'.
   *
   * @param input the data context which contains the child
   * @param key the short-name of the child
   */
  public <T extends IEntity> Optional<DatabaseReference<T>> newDatabaseReference(
      final AbstractDataContext input, final String key) {

    // The child is wrapped directly; no registry is involved, so nothing is registered for this
    // path.
    return input.getStructure().getChild(key)//
        .map(x -> new DatabaseReference<>(x));
  }

  /**
   * Return a new object for the container named using the specified 'klass' and the context data. If
   * the container does not exist an empty optional is returned.
   *
   * @param input the data context which contains the container
   * @param key the container identifier (name - or short-name for generated objects)
   * @param klass the class to use to create the new object
   */
  public <T> Optional<T> newInstance(final AbstractDataContext input, final Class<T> klass,
      final String key) {

    return newInstance(input.getStructure().getChild(key), klass);
  }

  /**
   * Creates a new object of type 'klass' if the specified input is present. The result is returned
   * in an optional.
   *
   * @param input the data context to use for construction of the object; may be absent
   * @param klass the class to use to create the new object
   */
  public <T> Optional<T> newInstance(final Optional<AbstractDataContext> input, final Class<T> klass) {

    // Each call constructs anew, even if an object already exists for the same path. The registry
    // is shared per class, which lets references find these objects.
    return input.map(getRegistry(klass));
  }

  /**
   * Return a new object for the module using the data context and the specified 'klass'. The data
   * context is typically the root context. The new object is returned in an optional if it could be
   * found. The specific 'name' is the short-name of the configuration container.
   *
   * @param input the data context that contains the module
   * @param klass the class to use to create the new object
   * @param name the short-name of the module required
   */
  public <T> Optional<T> newModule(final AbstractDataContext input, final Class<T> klass,
      final String name) {

    return newInstance(input.getStructure().getModule(name), klass);
  }

  /**
   * Return a new object for the Xfrm module using the root data context and the specified 'klass'.
   * The new object is returned in an optional if it could be found. The specific 'name' must be
   * contained in the path of the module configuration.
   *
   * @param root the root data context
   * @param klass the class to use to create the new object
   * @param name the text to look for in the path of the module configuration
   */
  public <T> Optional<T> newModuleXfrm(final AbstractDataContext root, final Class<T> klass,
      final String name) {

    return newInstance(root.getStructure().getModuleXfrm(name), klass);
  }

  /**
   * Create a new input reference from the child named by 'key'. The result is empty if the child
   * does not exist or does not reference anything.
   *
   * @param input the input value
   * @param klass the class of the value reference has
   * @param key the key to find the reference's input value
   * @param <T> the type of the reference
   * @return An optional reference.
   */
  public <T> Optional<Reference<T>> newReference(final AbstractDataContext input, final Class<T> klass,
      final String key) {

    return newReference(input.getStructure().getChild(key), klass);
  }

  /**
   * Create a new input reference from the given data context. The result is empty if the input is
   * absent or does not reference anything.
   *
   * @param input the input value
   * @param klass the class of the value reference has
   * @param <T> the type of the reference
   * @return An optional reference.
   */
  public <T> Optional<Reference<T>> newReference(final Optional<AbstractDataContext> input,
      final Class<T> klass) {

    // Empty if the input is absent or holds no reference. The target object is not constructed
    // here; the reference only finds it if some other call creates an object of 'klass' for the
    // target path.
    return input//
        .map(AbstractDataContext::getData)//
        .flatMap(IScalars::getReference)//
        .map(x -> doCreateReference(x, klass));
  }

  /**
   * Create a new reference by a specified context, and an input class.
   *
   * @param reference the data context of the reference
   * @param klass the class to use
   * @return valid object always
   */
  private <T> Reference<T> doCreateReference(final AbstractDataContext reference, final Class<T> klass) {

    // The reference resolves through the registry of 'klass', so the target must be created with
    // exactly this class.
    return new Reference<>(reference, getRegistry(klass));
  }

  /**
   * Return a registry for class 'klass'. New registries are created and stored in the registry map
   * when requested the first time.
   *
   * @param klass the class for which a registry is required
   * @return valid registry object always
   */
  private <T> Registry<T> getRegistry(final Class<T> klass) {

    Assert.assertNotNull("klass", klass);

    // Registries are keyed by exact class. Objects created with a subclass live in a different
    // registry than those of the superclass.
    if (m_registryMap.containsKey(klass)) {
      return m_registryMap.get(klass);
    }
    var result = new Registry<T>(klass);
    m_registryMap.put(klass, result);
    return result;
  }
}
