/*
 * Holds one category's data: ids, names and descriptions in two languages, parent id, source and a
 * photo-frame flag, filled through the setters by CategoryLoader. getDisplayName turns these into
 * a label for the user by trying a string resource first and then the locale. presets builds bare
 * entries that carry only a resource type, which getKey returns.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Represents a category item.
 */
public final class Category extends BaseItem {
    public String id;
    public String name;
    public String desc;
    public String parentId;
    /**
     * Null for categories read from the bundled asset; the caller's source string for those read
     * through CategoryLoader.loadFromString.
     */
    public String source;

    public String nameEn;
    public String descEn;

    public boolean photoFrame;

    /** The resource type a preset applies; also the key of its preview image. */
    public String resourceType;

    public Category() {
    }

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    /**
     * Example: with nameEn "Travel" the resource "page_theme_cate_Travel" is tried first. With
     * nameEn null the key becomes "page_theme_cate_null", because string concatenation writes null
     * as "null".
     */
    public final String getDisplayName() {
        // First tries to find the translated category name from the string
        // resources.
        String key = "page_theme_cate_" + nameEn;
        Context context = AppContext.getContext();
        String result;
        // Without an application context the resource lookup is skipped and only the locale
        // fallback runs.
        if (context == null) {
            result = null;
        } else {
            result = ThemeStore.getStringByName(context, key);
        }

        if (StringUtil.isEmpty(result)) {
            // Chinese locales prefer the name, all others the English name;
            // each falls back to the other when empty.
            String language = Locale.getDefault().getLanguage();
            // getLanguage returns only the language code, so every Chinese regional locale matches
            // "zh". If name and nameEn are both empty, the result is whichever was picked and may
            // be null.
            if (!StringUtil.isEmpty(language) && language.equalsIgnoreCase("zh")) {
                if (!StringUtil.isEmpty(name)) {
                    result = name;
                } else {
                    result = nameEn;
                }
            } else {
                if (!StringUtil.isEmpty(nameEn)) {
                    result = nameEn;
                } else {
                    result = name;
                }
            }
        }

        return result;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setDesc(final String desc) {
        this.desc = desc;
    }

    public final String getParentId() {
        return parentId;
    }

    public final void setPhotoFrame(final boolean photoFrame) {
        this.photoFrame = photoFrame;
    }

    public final String getSource() {
        return source;
    }

    public final void setParentId(final String parentId) {
        this.parentId = parentId;
    }

    public final void setNameEn(final String nameEn) {
        this.nameEn = nameEn;
    }

    public final void setDescEn(final String descEn) {
        this.descEn = descEn;
    }

    public final void setSource(final String source) {
        this.source = source;
    }

    /**
     * Categories built by CategoryLoader never set resourceType, so this returns null for them,
     * not their id.
     */
    public final String getKey() {
        return resourceType;
    }

    /** One preset for each resource type, in order. */
    public static ArrayList<Category> presets(String... resourceTypes) {
        ArrayList<Category> presets = new ArrayList<Category>();
        for (String resourceType : resourceTypes) {
            Category preset = new Category();
            preset.resourceType = resourceType;
            presets.add(preset);
        }
        return presets;
    }
}
