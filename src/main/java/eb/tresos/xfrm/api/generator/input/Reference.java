package eb.tresos.xfrm.api.generator.input;

import dreisoft.tresos.lib2.api.internal.Assert;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

import java.util.Optional;

/**
 * Input model reference.
 *
 * @param <T> the type of the referenced object
 */
public final class Reference<T> {

  /**
   * Registry for input objects.
   */
  private final Factory.Registry<T> m_registry;

  /**
   * Path of referenced object.
   */
  private final String m_referencePath;

  /**
   * Constructor.
   */
  public Reference(final AbstractDataContext reference, final Factory.Registry<T> registry) {
    super();
    Assert.assertNotNull("reference", reference);
    Assert.assertNotNull("registry", registry);

    // Only the path is kept. The target is looked up on every get(), so it reflects later
    // registrations or replacements.
    this.m_referencePath = reference.getStructure().getPath();
    this.m_registry = registry;
  }

  /**
   * Return the referenced input value as registered under the reference path.
   *
   * @return empty if no object is registered under the reference path
   */
  public Optional<T> get() {
    return Optional.ofNullable(m_registry.get(m_referencePath));
  }

  /**
   * Returns the path of the underlying reference.
   *
   * @return raw path to reference (not checked on valid existence)
   */
  public String getReferencePath() {

    return m_referencePath;
  }

  @Override
  public String toString() {
    // Calls get(), so an unresolved target prints as an empty optional.
    return String.format("Reference '%s' -> %s", getReferencePath(), get());
  }
}
