/*
 * Describes one file a note refers to, with its kind, path, hash, label and MIME type as public
 * fields; resolveRenamedPath works out a prefixed path for an existing file.
 */
package unnamed;

import com.dorlanex.core.config.FormatConfig;

import java.io.File;

public final class NoteResource
{

    public enum ResourceType
    {
        handwriting(), image(), symbol(), syncAudio(), media(), video(), audio(), file(), pagePreviewImg(), hnf()
    }

    public ResourceType type;

    public String path;

    public String hash;

    public String label;

    public String mimeType;

    /**
     * Only computes a path and touches no file. A null or missing source gives null.
     */
    public static String resolveRenamedPath(String prefix, String srcPath)
    {
        String resultPath = srcPath;
        if (resultPath != null)
        {
            File file = new File(srcPath);
            if (!file.exists())
            {
                resultPath = null;
            }
            else
            {
                String fileName = file.getName();
                String ext = FileUtils.getExtension(fileName);
                String baseFileName = StringUtil.removeSuffix(ext, fileName);
                // .character files get a .png name and HandyNote MIME types a .zip name, both
                // built from the base name; other names keep their extension. The prefix goes
                // before the name in the same directory.
                if (fileName.endsWith(".character"))
                {
                    fileName = new StringBuilder(String.valueOf(baseFileName)).append(".png").toString();
                }
                else if (FormatConfig.isHandyNoteMimeType(fileName))
                {
                    fileName = new StringBuilder(String.valueOf(baseFileName)).append(".zip").toString();
                }
                resultPath = FileUtils.joinPath(file.getParent(), new StringBuilder(String.valueOf(prefix)).append(fileName).toString());
            }

        }
        return resultPath;
    }
}
