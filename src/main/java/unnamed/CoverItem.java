package unnamed;

/**
 * A notebook cover from cover.xml: its image file, the text color drawn on it and the categories
 * it belongs to.
 */
public final class CoverItem extends BaseItem {
    public String source;
    public String id;
    public String name;
    public String file;
    public int textColor;
    public String[] categories;

    /**
     * The cover used when a document names none or names one that is unknown.
     */
    public static String getDefaultCover() {
        return PathUtil.themeDir(null) + "default_cover.png";
    }

    /**
     * The image file, relative to the theme directory of the source the cover came from
     * (bundled covers have a null source).
     */
    public final String getPath() {
        return PathUtil.themeDir(source) + file;
    }

    public final void setSource(final String source) {
        this.source = source;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setFile(final String file) {
        this.file = file;
    }

    public final void setTextColor(final int textColor) {
        this.textColor = textColor;
    }

    public final void setCategories(final String[] categories) {
        this.categories = categories;
    }
}
