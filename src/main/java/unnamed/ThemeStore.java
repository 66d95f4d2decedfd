package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The template catalogue of the process: the categories, documents and covers the loaders read,
 * the free document list, and the preferences that record downloaded documents.
 */
public final class ThemeStore {
    private static final String PREFS_NAME = "theme_store";

    private static ThemeStore instance;

    public Context context;
    public FreeDocumentList freeDocumentList;

    private final Map<String, Category> categories = new LinkedHashMap<String, Category>();
    private final Map<String, Document> documents = new LinkedHashMap<String, Document>();
    private final Map<String, CoverItem> covers = new LinkedHashMap<String, CoverItem>();

    private ThemeStore() {
    }

    /**
     * The catalogue; the first call made while the app runs (the editor's start) binds it to the
     * application context and loads the bundled catalogue from the assets.
     */
    public static synchronized ThemeStore getInstance() {
        if (instance == null) {
            instance = new ThemeStore();
        }
        if (instance.context == null && AppContext.getContext() != null) {
            instance.context = AppContext.getContext().getApplicationContext();
            CategoryLoader.loadCategories();
            CoverLoader.loadBundled();
            DocumentLoader.loadDocuments();
            DocumentLoader.loadRecommendedDocuments();
            FreeDocumentLoader.loadFreeDocuments();
        }
        return instance;
    }

    /**
     * @return the string resource named name, or null when there is none
     */
    public static String getStringByName(final Context context, final String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public final String getString(final int resId) {
        return context == null ? null : context.getString(resId);
    }

    /**
     * A later item with the same id replaces the earlier one.
     */
    public final void addCategory(final Category category) {
        categories.put(category.getId(), category);
    }

    public final void addDocument(final Document document) {
        documents.put(document.getId(), document);
    }

    public final void addCover(final CoverItem cover) {
        covers.put(cover.id, cover);
    }

    /**
     * @return the category with this id, or null
     */
    public final Category getCategory(final String id) {
        return categories.get(id);
    }

    /**
     * @return the document with this id, or null
     */
    public final Document getDocument(final String id) {
        return documents.get(id);
    }

    /**
     * @return the cover with this id, or null
     */
    public final CoverItem getCover(final String id) {
        return covers.get(id);
    }

    /**
     * Enters a document whose files are on disk as loaded and usable.
     */
    public final void registerDocument(final Document document) {
        document.loaded = true;
        addDocument(document);
    }

    /**
     * @return the version of the document last downloaded, stored under its id, or null
     */
    public final String getDocumentVersion(final String id) {
        return prefs().getString(id, null);
    }

    public final void setBooleanPref(final String key, final boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public final void setStringPref(final String key, final String value) {
        prefs().edit().putString(key, value).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
