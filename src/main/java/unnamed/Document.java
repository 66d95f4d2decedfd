/*
 * Models a document template: where its files live, given by basePath or recommendRoot, display
 * names in two languages, categories, a cover id, page and preview file names, price and version.
 * The getters derive values instead of storing them. Preview and cover paths are built with
 * PathUtil or resolved through ThemeStore's covers, download state comes from the file system, and
 * needsUpdate compares version with the version ThemeStore reports. toJson and fromJson round-trip
 * a subset of the fields, and fromJson adds visible documents to ThemeStore. A blank document with
 * id "-1" is created lazily and shared.
 */
package unnamed;

import com.dorlanex.handyNote.note.model.Page;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a document with its categories, cover, pages and previews.
 */
public final class Document extends BaseItem {
    public String basePath;
    public String id;
    public String title;
    public String desc;
    /**
     * Null or empty means the document matches every category in hasCategory.
     */
    public String[] categories;

    /**
     * Set to true only by fromJson.
     */
    public boolean loaded;
    public boolean show;
    public String iapReference;

    public String cover;

    /**
     * Page file names split from the semicolon list in DocumentLoader.
     */
    public String[] pages;
    public List<Page> pageList;

    /**
     * Only the first entry is used for the preview. For the blank document it is a full path;
     * otherwise it is a file name under the document's own directory.
     */
    public String[] previews;

    /**
     * True only for the shared blank document; it makes getTitle read the resource string instead
     * of the fields.
     */
    public boolean blank;
    public boolean bundled;
    public double price;
    public int currency;
    public String version;

    public String nameEn;
    public String descEn;

    public boolean recommended;
    public String recommendRoot;
    public boolean free;

    public Document() {
        blank = false;
    }

    public final boolean isFree() {
        return free;
    }

    public final void setFree(final boolean free) {
        this.free = free;
    }

    public final boolean isRecommended() {
        return recommended;
    }

    public final void markRecommended() {
        this.recommended = true;
    }

    public final String getRecommendRoot() {
        return recommendRoot;
    }

    public final void setRecommendRoot(final String recommendRoot) {
        this.recommendRoot = recommendRoot;
    }

    public final boolean hasBasePath() {
        return !StringUtil.isEmpty(basePath);
    }

    public final void setNameEn(final String nameEn) {
        this.nameEn = nameEn;
    }

    public final void setDescEn(final String descEn) {
        this.descEn = descEn;
    }

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    /**
     * Example: in a "zh" locale with title "" and nameEn "Notes", the result is "Notes". In an
     * English locale with nameEn null and title "Notes", it is also "Notes".
     */
    public final String getTitle() {
        if (blank) {
            return ThemeStore.getInstance().getString(R.string.blank_document_title);
        } else {
            String result;

            // Chinese locales prefer the name, all others the English name;
            // each falls back to the other when empty.
            String language = Locale.getDefault().getLanguage();
            if (!StringUtil.isEmpty(language) && language.equalsIgnoreCase("zh")) {
                if (!StringUtil.isEmpty(title)) {
                    result = title;
                } else {
                    result = nameEn;
                }
            } else {
                if (!StringUtil.isEmpty(nameEn)) {
                    result = nameEn;
                } else {
                    result = title;
                }
            }

            return result;
        }
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final void setDesc(final String desc) {
        this.desc = desc;
    }

    public final void setCategories(final String[] categories) {
        this.categories = categories;
    }

    /**
     * Determine whether the specific category matched.
     * 
     * @param category The category to match.
     * @return true if no categories are set or the category is one of them.
     */
    public final boolean hasCategory(final String category) {
        // Example: with categories ["a","b"], "b" gives true and "c" gives false. With categories
        // null, any argument gives true, null included. An empty argument against a non-empty list
        // gives false.
        boolean result = false;

        if (categories == null || categories.length == 0) {
            result = true;
        } else if (!StringUtil.isEmpty(category)) {
            for (String c : categories) {
                if (c.equals(category)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public final void setCover(final String cover) {
        this.cover = cover;
    }

    public final void setPages(final String[] pages) {
        this.pages = pages;
    }

    public final void setPreviews(final String[] previews) {
        this.previews = previews;
    }

    /**
     * The checks run in order. A recommended document with a non-empty root always gets
     * recommendDir(root) + id + "/preview.jpg", and no check is made that the file exists.
     * Otherwise, no previews gives null, and id "-1" uses previews[0] unchanged. Any other id
     * gives documentDir(basePath) + id + "/" + previews[0]; for example id "12" with previews
     * ["p.jpg"] ends in "12/p.jpg". The id must not be null in this branch.
     */
    public final String getPreviewPath() {
        if (recommended && !StringUtil.isEmpty(recommendRoot)) {
            return PathUtil.recommendDir(recommendRoot) + id + "/preview.jpg";
        } else if (previews == null || previews.length == 0) {
            return null;
        } else if (id.equals("-1")) {
            return previews[0];
        } else {
            return PathUtil.documentDir(basePath) + id + "/" + previews[0];
        }
    }

    /**
     * Every recommended document counts as downloaded, even when recommendRoot is empty. Other
     * documents count as downloaded only when the directory documentDir(basePath) + id exists.
     */
    public final boolean isDownloaded() {
        if (recommended) {
            return true;
        } else {
            String documentPath = PathUtil.documentDir(basePath) + id;
            File file = new File(documentPath);
            return file.exists();
        }
    }

    public final boolean isBundled() {
        return bundled;
    }

    /**
     * Example: version "2" with installed "1" gives true, with installed "2" gives false, and with
     * no installed version gives true. "V2" against "v2" gives false because the comparison
     * ignores case.
     */
    public final boolean needsUpdate() {
        boolean result = false;

        // if version is not specified, no update will be triggered.
        if (!StringUtil.isEmpty(version)) {
            String installedVersion = ThemeStore.getInstance().getDocumentVersion(id);

            if (StringUtil.isEmpty(installedVersion)) {
                result = true;
            } else {
                if (!version.equalsIgnoreCase(installedVersion)) {
                    result = true;
                }
            }
        }

        return result;
    }

    public final void setCurrency(final int currency) {
        this.currency = currency;
    }

    public final void setPrice(final double price) {
        this.price = price;
    }

    public final List<Page> getPages() {
        return pageList;
    }

    /**
     * Unlike getPreviewPath, the recommended branch checks that cover.jpg exists and otherwise
     * falls back to the default cover. The same fallback applies when no cover id is set or no
     * cover with that id is found.
     */
    public final String getCoverPath() {
        if (recommended && !StringUtil.isEmpty(recommendRoot)) {
            String path = PathUtil.recommendDir(recommendRoot) + id + "/cover.jpg";
            if (!new File(path).exists()) {
                return CoverItem.getDefaultCover();
            }
            return path;
        } else if (StringUtil.isEmpty(cover)) {
            return CoverItem.getDefaultCover();
        }

        // The cover field holds a cover id, which is looked up among the covers CoverLoader added.
        CoverItem item = ThemeStore.getInstance().getCover(cover);
        if (item == null) {
            return CoverItem.getDefaultCover();
        }

        return item.getPath();
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(final String version) {
        this.version = version;
    }

    /**
     * "name" is written from getTitle, so it may hold nameEn or the blank title rather than the
     * raw title; fromJson reads it back into title. basePath, nameEn, descEn, price, currency,
     * pages and the recommended state are not written, so they take defaults after a round trip.
     * The key spellings "categorys" and "iapRefrence" must match fromJson.
     */
    public final String toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put("sort", sort);
            object.put("id", id);
            object.put("name", getTitle());
            object.put("cover", cover);
            object.put("categorys", JSONObject.wrap(categories));
            object.put("previews", JSONObject.wrap(previews));
            object.put("version", version);
            object.put("desc", desc);
            object.put("show", show);
            object.put("iapRefrence", iapReference);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Empty or null text returns null without parsing; malformed JSON also returns null. A
     * document with show false is returned but not added to ThemeStore.
     */
    public static Document fromJson(final String text) {
        Document document = null;
        if (!StringUtil.isEmpty(text)) {
            document = new Document();

            try {
                JSONObject object = new JSONObject(text);
                // sort, id and show are required: a missing one throws JSONException and the method
                // returns null. toJson leaves out the other keys when their values are null.
                boolean show = object.getBoolean("show");
                document.sort = object.getInt("sort");
                document.id = object.getString("id");
                document.title = object.optString("name", null);
                document.cover = object.optString("cover", null);
                document.version = object.optString("version", null);
                document.desc = object.optString("desc", null);
                document.show = show;
                document.iapReference = object.optString("iapRefrence", null);

                JSONArray categoryList = object.optJSONArray("categorys");
                if (categoryList != null) {
                    String[] cates = new String[categoryList.length()];
                    for (int i = 0; i < categoryList.length(); i++) {
                        cates[i] = categoryList.getString(i);
                    }

                    document.categories = cates;
                }

                JSONArray previewList = object.optJSONArray("previews");
                if (previewList != null) {
                    String[] previews = new String[previewList.length()];
                    for (int i = 0; i < previewList.length(); i++) {
                        previews[i] = previewList.getString(i);
                    }

                    document.previews = previews;
                }

                // Set only after every field has been read, so a document that fails part-way is
                // never marked as loaded or added.
                document.loaded = true;

                if (show) {
                    ThemeStore.getInstance().addDocument(document);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                document = null;
            }
        }

        return document;
    }

    /**
     * Created on the first call to blankDocument and then reused for the life of the process.
     */
    static Document blankDocument;

    /**
     * Gets a blank document instance.
     * 
     * @return The blank document instance.
     */
    public static Document blankDocument() {
        if (blankDocument != null) {
            return blankDocument;
        }

        // The title and desc fields keep the resource strings from the first call, but getTitle
        // reads the resource again each time because blank is true.
        blankDocument = new Document();
        blankDocument.blank = true;
        blankDocument.categories = null;
        blankDocument.cover = null;
        // getPreviewPath checks for this id and then uses the full path in previews[0] as it is.
        blankDocument.id = "-1";
        blankDocument.title = ThemeStore.getInstance().getString(R.string.blank_document_title);
        blankDocument.bundled = true;
        blankDocument.desc = ThemeStore.getInstance().getString(R.string.blank_document_title);
        // A full path, unlike the bare file names that other documents hold in previews.
        blankDocument.previews = new String[] {
                PathUtil.themeDir(null) + "blank_document.png"
        };
        blankDocument.price = 0;
        blankDocument.sort = 0;
        blankDocument.version = "0";
        return blankDocument;
    }

    public final boolean isShow() {
        return show;
    }

    public final void setShow(final boolean show) {
        this.show = show;
    }

    public final void setIapReference(final String iapReference) {
        this.iapReference = iapReference;
    }

    public final String getBasePath() {
        return basePath;
    }

    public final void setBasePath(final String basePath) {
        this.basePath = basePath;
    }
}
