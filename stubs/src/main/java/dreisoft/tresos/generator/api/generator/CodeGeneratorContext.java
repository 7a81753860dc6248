/* Stand-in for EB tresos Studio (see README.md): only the members this library calls. */
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What EB tresos hands a code generator: the configuration, variables, the messages of the
 * generation and the output folder.
 */
public class CodeGeneratorContext {

    private final DCtxt m_root;
    private final File m_outputFolder;
    private final Map<String, Object> m_variables = new HashMap<>();
    private final List<APIOperationStatus> m_messages = new ArrayList<>();

    public CodeGeneratorContext(final DCtxt root, final File outputFolder) {
        m_root = root;
        m_outputFolder = outputFolder;
    }

    public DCtxt getDCtxtVariable() {
        return m_root;
    }

    /**
     * Returns the first configuration of the module definition {@code moduleName}, null if there is none.
     */
    public DCtxt getModuleConfigurationDCtxtVariable(final String moduleName) {
        return m_root.xpath.get(String.format("as:modconf('%s')", moduleName));
    }

    public String getStringVariable(final String name, final String defaultValue) {
        final Object value = m_variables.get(name);
        return value == null ? defaultValue : value.toString();
    }

    public void setVariable(final String name, final Object value) {
        m_variables.put(name, value);
    }

    public void removeVariable(final String name) {
        m_variables.remove(name);
    }

    public void addMessage(final APIOperationStatus status) {
        m_messages.add(status);
    }

    /**
     * Returns the messages added so far.
     */
    public List<APIOperationStatus> getMessages() {
        return m_messages;
    }

    public File getOutputFolder() {
        return m_outputFolder;
    }
}
