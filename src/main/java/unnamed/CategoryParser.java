/*
 * Reads category definitions from an XML file into a list the caller supplies, tagging each one
 * with the given source string. Every category start tag anywhere in the document becomes one
 * Category, and all other tags are skipped.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CategoryParser
{
  public static boolean parseCategories(String source, String path, ArrayList<Category> categories)
  {
    boolean result = false;
    // Returns false without touching the list when the path is empty or the list is null.
    if ((!StringUtil.isEmpty(path)) && (categories != null))
    {
      InputStream stream = null;
      try
      {
        stream = new FileInputStream(path);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(stream, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
        {
          switch (event)
          {
          case XmlPullParser.START_TAG:
            String n = parser.getName();
            if (n.equals("category"))
            {
              String id = parser.getAttributeValue(null, "id");
              String name = parser.getAttributeValue(null, "name");
              String desc = parser.getAttributeValue(null, "desc");
              String sort = parser.getAttributeValue(null, "sort");
              // The sort attribute is converted with ValueParser.parseInt, while id, name and desc
              // are stored as read and are null when absent.
              int sortValue = ValueParser.parseInt(sort);
              Category category = new Category();
              category.setSort(sortValue);
              category.setId(id);
              category.setName(name);
              category.setDesc(desc);
              category.setSource(source);
              // Duplicates are judged by the list's contains, that is by Category.equals.
              if (!categories.contains(category))
                categories.add(category);
            }
            break;
          case XmlPullParser.END_TAG:
          }
        }
        // Reached only when the whole document parses, and the finally block still closes the
        // stream before this return.
        result = true;
        return result;
      }
      catch (Exception e)
      {
        // On any failure the result stays false, but categories added before the error remain in
        // the list.
        e.printStackTrace();
      }
      finally
      {
        if (stream != null)
          try
          {
            stream.close();
          }
          catch (Exception closeException)
          {
            closeException.printStackTrace();
          }
      }
    }
    return result;
  }
}
