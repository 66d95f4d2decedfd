package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Extracts selected objects out of a page of a book: the pictures of the image objects among them
 * are copied into the shared pictures folder, each named after the book, the page and its place in
 * the selection.
 */
public final class ObjectExtractor {

	/**
	 * Copies the picture of each image object among objects and tells in a toast how many were
	 * copied, and where. A picture that cannot be read is left out.
	 */
	public static void extract(Context context, DocumentDao book, Page page, List<CheckBoxHolder> objects) {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String prefix = (book != null && !StringUtil.isEmpty(book.getName()) ? book.getName() : "note") + "_"
				+ (page != null ? page.pageNo : 0) + "_";
		int copied = 0;
		for (int i = 0; objects != null && i < objects.size(); i++) {
			if (!(objects.get(i).getControl() instanceof HandyNoteImageObject)) {
				continue;
			}
			String uri = ((HandyNoteImageObject) objects.get(i).getControl()).getShowUri();
			if (StringUtil.isEmpty(uri)) {
				continue;
			}
			String extension = FileUtils.getExtension(Uri.parse(uri).getLastPathSegment() + "");
			File file = new File(folder, prefix + (i + 1) + (extension.length() > 0 ? extension : ".png"));
			if (copy(context, uri, file)) {
				copied++;
			}
		}
		Toast.makeText(context, context.getString(R.string.extract_done, copied, folder.getPath()),
				Toast.LENGTH_SHORT).show();
	}

	private static boolean copy(Context context, String uri, File file) {
		file.getParentFile().mkdirs();
		try (InputStream in = ImageUtils.open(context, uri); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			file.delete();
			return false;
		}
	}
}
