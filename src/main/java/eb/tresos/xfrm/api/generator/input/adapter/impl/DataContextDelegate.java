/*
 * Binds the abstract data context to an XDM DCtxt tree. Each DataContextAdapter creates one
 * delegate, which hands out a Data view for scalar values and a Structure view for navigation.
 * Both views read the adaptee and generator context held by the outer instance. Keyed scalar
 * getters check has first, so a missing or invalid key yields an empty optional. Every DCtxt
 * reached by navigation is wrapped through DataContextAdapter, so a null node becomes an empty
 * optional or is dropped from a stream, and each call builds a fresh wrapper.
 */
package eb.tresos.xfrm.api.generator.input.adapter.impl;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.DataConverter;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.adapter.IDelegates;
import eb.tresos.xfrm.api.generator.input.adapter.IScalars;
import eb.tresos.xfrm.api.generator.input.adapter.IStructure;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Delegate for the XDM DCtxt data context (from datamodel2 library).
 * <p>
 * The DCtxt class is a tree data-structure that allows to access data and its parent/child
 * relations.
 */
final class DataContextDelegate implements IDelegates {

  private final class Data implements IScalars {

    @Override
    public Optional<Boolean> getBoolean(final String key) {
      return has(key)//
          ? Optional.of(m_adaptee.var.getBool(key))//
          : Optional.empty();
    }

    @Override
    public <T extends Enum<T>> Optional<T> getEnumeration(final String key, final Class<T> klass) {
      // The stored text is converted by DataConverter.convertCamelCaseToUpper with "_" as
      // separator before lookup. A text with no matching constant makes Enum.valueOf throw
      // IllegalArgumentException instead of returning empty.
      return getString(key)//
          .map(x -> Enum.valueOf(klass, DataConverter.convertCamelCaseToUpper(x, "_")));
    }

    @Override
    public Optional<BigDecimal> getFloat(final String key) {
      return has(key)//
          ? Optional.of(BigDecimal.valueOf(m_adaptee.var.getFloat(key)))//
          : Optional.empty();
    }

    @Override
    public Optional<Long> getInteger() {

      // Unlike the keyed getters, this read is not guarded by has, and Optional.of never yields an
      // empty result.
      return Optional.of(m_adaptee.var.getInt());
    }

    @Override
    public Optional<Long> getInteger(final String key) {
      return has(key)//
          ? Optional.of(m_adaptee.var.getInt(key))//
          : Optional.empty();
    }

    @Override
    public Optional<AbstractDataContext> getReference() {
      // The target is read without checking isRef; a null target becomes an empty optional in
      // DataContextAdapter.newInstance.
      return DataContextAdapter.newInstance(m_adaptee.ref.getRef(), m_context);
    }

    @Override
    public <T extends IEntity> Optional<T> getReferencedEntity() {
      // Only reference nodes are handed to DataModelAccess, and a null entity from it still
      // becomes empty.
      if (m_adaptee.ref.isRef()) {
        return Optional.ofNullable(DataModelAccess.getReferencedEntity(m_adaptee));
      }
      return Optional.empty();
    }

    @Override
    public Optional<String> getString() {

      return Optional.ofNullable(m_adaptee.var.getString());
    }

    @Override
    public Optional<String> getString(final String key) {
      // After has passes, a null string still maps to empty through ofNullable.
      return has(key)//
          ? Optional.ofNullable(m_adaptee.var.getString(key))//
          : Optional.empty();
    }

    @Override
    public Iterable<String> getStrings(final String key) {

      // has is not called here, so a missing or invalid key raises no mandatory-path message.
      return Arrays.asList(m_adaptee.var.getStrings(key));
    }

    @Override
    public boolean has(final String key) {
      // All three flags are read up front, even when existing and valid already decide the result.
      var existing = m_adaptee.var.isExisting(key);
      var valid = m_adaptee.var.isValid(key);
      var enabled = m_adaptee.var.isEnabled(key);

      // check if there is a valid value.
      if (existing && valid) {
        return true;
      }

      // an enabled entry without a valid value is reported unless it is marked as optional
      if (enabled) {
        // The attribute OPTIONAL defaults to false, so the check fails unless the key is marked
        // optional. For example, an existing but invalid, enabled and non-optional key reports
        // MANDATORY_XDM_PATH_NOT_EXISTING with the node path and key, then returns false.
        m_context.message.assertTrue(//
            m_adaptee.attr.getBool("OPTIONAL", key, false),//
            GeneratorOperationStatus.MANDATORY_XDM_PATH_NOT_EXISTING(m_adaptee.getPath(),
                key));
      }
      // Disabled keys and reported keys both read as absent, so the keyed getters return empty for
      // them.
      return false;
    }
  }

  private final class Structure implements IStructure {

    @Override
    public Optional<AbstractDataContext> getAlternative(final String key) {
      Assert.assertNotNull("key", key);
      return DataContextAdapter.newInstance(m_adaptee.chc.get(key), m_context);
    }

    @Override
    public Optional<AbstractDataContext> getChild(final String key) {
      Assert.assertNotNull("key", key);
      // A missing child comes back as null from the adaptee and is turned into an empty optional
      // here.
      return DataContextAdapter.newInstance(m_adaptee.get(key), m_context);
    }

    @Override
    public Stream<AbstractDataContext> getChildren() {
      // Children that are null are skipped by newInstances.
      return DataContextAdapter.newInstances(m_adaptee.getChildren(), m_context);
    }

    @Override
    public Stream<AbstractDataContext> getListByXPath(final String xpath) {
      Assert.assertNotNull("xpath", xpath);
      return DataContextAdapter.newInstances(m_adaptee.xpath.getAll(xpath), m_context);
    }

    @Override
    public Optional<AbstractDataContext> getModule(final String name) {
      return DataContextAdapter.newInstance(m_context.genenv.getModuleConfigurationDCtxtVariable(name),
          m_context);
    }

    @Override
    public Optional<AbstractDataContext> getModuleXfrm(final String name) {

      // search all Xfrm module configurations for the first one whose path contains the name
      var root = m_context.genenv.getDCtxtVariable();
      if (root != null) {
        var allXfrmModules = root.xpath.getAll(String.format("as:modconf('%s')", ECUC_XFRM_MODULE_ID));
        for (var ctxt : allXfrmModules) {
          var path = ctxt.getPath();
          // A plain substring test, so the first configuration in query order whose path contains
          // the name wins, even when several match.
          if (path.contains(name)) {
            return DataContextAdapter.newInstance(ctxt, m_context);
          }
        }
      }
      return Optional.empty();
    }

    @Override
    public String getName() {
      return m_adaptee.getName();
    }

    @Override
    public Optional<AbstractDataContext> getParent() {
      return DataContextAdapter.newInstance(m_adaptee.getParent(), m_context);
    }

    @Override
    public String getPath() {
      return m_adaptee.getPath();
    }

    @Override
    public Optional<AbstractDataContext> getXPath(final String xpath) {
      Assert.assertNotNull("xpath", xpath);
      return DataContextAdapter.newInstance(m_adaptee.xpath.get(xpath), m_context);
    }

  }

  /**
   * The adaptee in this instance.
   */
  private final DCtxt m_adaptee;

  /**
   * The context for this delegate.
   */
  private final Context m_context;

  /**
   * Constructor.
   *
   * @param adaptee valid XDM data context object; never null
   * @param context valid generator context object
   */
  public DataContextDelegate(final DCtxt adaptee, final Context context) {
    super();
    // Both values are checked here because the inner views dereference them without further
    // checks.
    Assert.assertNotNull("adaptee", adaptee);
    Assert.assertNotNull("context", context);

    this.m_adaptee = adaptee;
    this.m_context = context;
  }

  @Override
  public IScalars newData() {
    // Each call creates a new view over the same adaptee; AbstractDataContext requests one of each
    // in its constructor.
    return new Data();
  }

  @Override
  public IStructure newStructure() {
    return new Structure();
  }
}
