/*
 * Generates one output file from a template class. It first stores the built file path in the
 * generator variable read by AbstractFileGenerator, then runs the template, and always removes the
 * variable afterwards.
 */
package eb.tresos.xfrm.api.generator.output;

import eb.tresos.xfrm.api.generator.Context;

/**
 * generic class to setup generation context for file generation.
 * 
 */
public class FileTemplate
{

    private final String m_moduleName;

    public FileTemplate(String moduleName)
    {
        this.m_moduleName = moduleName;
    }

    public void generate(Context context, String profileInfix, String fileName, FileType fileType, Class<? extends AbstractFileGenerator> templateGeneratorClass)
    {
        try
        {
            // Example: SRC with module "Xfrm", infix "_App1" and name "Cfg" gives
            // "src/Xfrm_App1_Cfg.c".
            String filename = String.format("%s/%s%s_%s.%s", fileType.toString().toLowerCase(), m_moduleName, profileInfix, fileName, fileType.getExtension()); //$NON-NLS-1$
            context.environment.gen.setVariable(AbstractFileGenerator.ARG_FILENAME, filename);

            context.environment.jet.generate(templateGeneratorClass);
        }
        finally
        {
            // Runs even when generation throws, so the file name does not outlive this call.
            context.environment.gen.removeVariable(AbstractFileGenerator.ARG_FILENAME);
        }

    }
}
