package eb.tresos.xfrm.api.generator.output;

/**
 * Enum describing the file type. Every type knows the file
 * extension that is used for this file type.
 */
public enum FileType
{
    /**
     * FileTemplate uses the lower-cased constant name as the output directory and the extension
     * without a dot.
     */
    SRC("c"), //$NON-NLS-1$
    INCLUDE("h"); //$NON-NLS-1$

    private final String m_extension;

    FileType(String extension)
    {
        this.m_extension = extension;
    }

    public String getExtension()
    {
        return m_extension;
    }

}
