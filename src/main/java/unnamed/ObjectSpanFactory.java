/*
 * Embeds on-page object views in the rich-text view as ObjectSpans. Each object is one placeholder
 * character whose span carries the control id, a snapshot drawable and the cached object view.
 * Spans are found by control id, created by createObjectSpan (which first deletes any selected
 * text) and removed by deleting their character. The editing entry points resolve the word view
 * through a WordProccessContainerView parent and block input around their edits.
 * recreateObjectSpans and deleteObjectSpans keep page object views in step with the spans found in
 * a Spanned.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.wordproccess.style.ObjectSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

public final class ObjectSpanFactory {

	/**
	 * 将指定BObject对象插入指定位置.
	 * 
	 * @param obView
	 *            目标视图里BObject对象
	 * @param atPos
	 *            文本框里插入位置（-1表示当前光标位置）
	 * @return
	 */
	public static ObjectSpan insertObjectSpan(
			CheckBoxHolder obView, int atPos) {

        // Returns null when there is no control, the parent isn't a word-processing container, or
        // the container has no word view.
        if (obView == null || obView.getControl() == null) {
            return null;
        }

        PageContainer con = obView.getParentContainer();
        if (!(con instanceof WordProccessContainerView)) {
            return null;
        }

        ObjectSpan ret = null;
        WordProccessContainerView containerView =
                (WordProccessContainerView) con;
        WordProccessView view = containerView.getWordProccessView();

        if (view == null) {
            return null;
        }
        view.setBlockInput(true);

        String objId = obView.getControl().id;
			// The span is created before the page's object collection is told about the view.
			// Input is unblocked below even when creation returned null.
			ret = createObjectSpan(objId, obView, view, atPos);
			PageView pv = con.getRootContainer();
			if (pv != null) {
				pv.getObjectCollection().update(obView, true);
			}
		view.setBlockInput(false);
		return ret;
	}

	/**
	 * 删除指定BObject对象.
	 * 
	 */
	public static int removeObjectSpan(ObjectSpan objSpan) {
        // Returns the span's former start, or -1 for a null span. A span with no word view also
        // gives -1 and changes nothing. Example: a span at 7..8 is detached, char 7 is deleted,
        // and 7 is returned.
        if (objSpan == null) {
            return -1;
        }

        int start = -1;

        if (objSpan.getWordView() != null) {
            HandyNoteTextView wordView = objSpan.getWordView();
            start = wordView.getEditable().getSpanStart(objSpan);
            int end = wordView.getEditable().getSpanEnd(objSpan);
            wordView.getEditable().removeSpan(objSpan);
            if (start >= 0 && end <= wordView.getTextLength() && start < end) {
                wordView.getEditable().delete(start, end);
            }
        }

        return start;
	
	}

    /**
     * 锁定编辑限制
     */
    private static void lockEditor(WordProccessView view) {
        if (view == null) {
            return;
        }

        view.setBlockInput(true);
    }

    /**
     * 撤销锁定编辑限制
     */
    private static void unlockEditor(WordProccessView view) {
        if (view == null) {
            return;
        }

        view.setBlockInput(false);
    }

    /**
     * 添加编辑限制
     */
    public static void lockViewOf(CheckBoxHolder objectView) {
        // Only blocks input, with no edit. unlockViewOf resolves the same view the same way to
        // undo it.
        if (objectView == null || objectView.getControl() == null) {
            return;
        }

        PageContainer con = objectView.getParentContainer();
        if (!(con instanceof WordProccessContainerView)) {
            return;
        }

        WordProccessContainerView containerView =
                (WordProccessContainerView) con;
        WordProccessView view = containerView.getWordProccessView();

        if (view == null) {
            return;
        }
        view.setBlockInput(true);
    }

    /**
     * 删除编辑限制
     */
    public static void unlockViewOf(CheckBoxHolder objectView) {
        if (objectView == null || objectView.getControl() == null) {
            return;
        }

        PageContainer con = objectView.getParentContainer();
        if (!(con instanceof WordProccessContainerView)) {
            return;
        }

        WordProccessContainerView containerView =
                (WordProccessContainerView) con;
        WordProccessView view = containerView.getWordProccessView();

        if (view == null) {
            return;
        }
        view.setBlockInput(false);
    }

    /**
     * 删除指定BObject对象.
     */
	public static int removeObjectSpanOf(CheckBoxHolder obView) {

        if (obView == null || obView.getControl() == null) {
            return -1;
        }

        PageContainer con = obView.getParentContainer();
        if (!(con instanceof WordProccessContainerView)) {
            return -1;
        }

        WordProccessContainerView containerView =
                (WordProccessContainerView) con;
        WordProccessView view = containerView.getWordProccessView();

        if (view == null) {
            return -1;
        }

        view.setBlockInput(true);
        int start = -1;

        String objId = obView.getControl().id;
		ObjectSpan objSpan = findObjectSpan(objId, view);
		if (objSpan != null) {
			// The start is read before removeObjectSpan detaches the span. The result is -1 when
			// no span carries the id.
			start = view.getEditable().getSpanStart(objSpan);
			removeObjectSpan(objSpan);
		}

    		view.setBlockInput(false);
		return start;
	}

	/**
	 * 刷新指定BObject的ObjectSpan. 删除而后重新插入.
	 * 
	 */
	public static boolean refreshObjectSpan(CheckBoxHolder obView) {
		if (obView == null || obView.getControl() == null) {
			return false;
		}

		PageContainer con = obView.getParentContainer();
		if (con == null || !(con instanceof WordProccessContainerView)) {
			return false;
		}

		WordProccessContainerView containerView = (WordProccessContainerView) con;
		WordProccessView view = containerView.getWordProccessView();
		String objId = obView.getControl().id;
		ObjectSpan objSpan = findObjectSpan(objId, view);
		if (objSpan == null) {
			return false;
		}
		// The old start is reused so the object keeps its place in the text. If text is selected,
		// though, createObjectSpan deletes it and inserts at the cursor instead. Unlike
		// insertObjectSpan, the object collection is not updated here.
		int start = view.getEditable().getSpanStart(objSpan);

		// 删除而后重新插入
		lockEditor(view);
		removeObjectSpan(objSpan);
		unlockEditor(view);

		lockEditor(view);
		createObjectSpan(objId, obView, view, start);
		unlockEditor(view);
		return true;
	}

	/**
	 * 查找指定的ObjectSpan.
	 * 
	 */
	private static ObjectSpan findObjectSpan(String objectId,
			HandyNoteTextView view) {
		// Ids are compared ignoring case, and the first match in getSpans order is returned.
		if (view == null || StringUtil.isEmpty(objectId)) {
			return null;
		}

		ObjectSpan[] spans = view.getEditable().getSpans(0,
				view.getTextLength(), ObjectSpan.class);

		for (ObjectSpan s : spans) {
			if (objectId.equalsIgnoreCase(s.getObjectId())) {
				return s;
			}
		}
		return null;
	}

	/**
	 * 创建对象.
	 * 
	 */
	private static ObjectSpan createObjectSpan(String objId, CheckBoxHolder obView,
			HandyNoteTextView view, int atPos) {

		if (obView == null || view == null || StringUtil.isEmpty(objId)) {
			return null;
		}

		if (view.getController() == null) {
			return null;
		}

		// A position past the end is clamped to the text length; -1 is kept and resolved below.
		int insertPos = atPos;
		if (insertPos > view.getTextLength()) {
			insertPos = view.getTextLength();
		}

		int start = 0, end = 0;

		// 存在选中的字符，删除选中部分
		start = view.getSelectionStart();
		end = view.getSelectionEnd();
		boolean isDeleted = false;
		// A nonempty selection is deleted first, with its bounds ordered and floored at 0, so a
		// selection of 8..3 deletes 3..8.
		if (start != end) {

			int min = Math.min(start, end);
			min = min < 0 ? 0 : min;

			int max = Math.max(start, end);
			max = max < 0 ? 0 : max;

			if (max > min) {
				view.getEditable().delete(min, max);
				isDeleted = true;
			}
		}

		start = view.getSelectionStart();

		// With nothing deleted, -1 asks WordProccessView.getInsertPosition for the object, or else
		// falls back to the cursor.
		if (!isDeleted && insertPos == -1) {
			if (view instanceof WordProccessView) {
				insertPos = ((WordProccessView) view).getInsertPosition(obView);
			} else {
				insertPos = start;
			}
		}

		// 删除了选中部分时插入到当前光标位置
		if (isDeleted) {
			// Once text was deleted, the object goes at the re-read cursor and atPos is ignored.
			end = start;
		} else {
			start = insertPos;
			end = insertPos;
		}

		// Returns null before anything is inserted when no position was found.
		if (start == -1 || end == -1) {
			return null;
		}

		// 设置選中
		view.setSelection(start, end);

		// One placeholder char is spanned by the new ObjectSpan; for start 5 the span is 5..6, and
		// the cursor moves to 6.
		view.getEditable().insert(start, "￼");

		int spanEnd = start + 1;
		// The casts require obView to be a View and view a WordProccessView; any other types throw
		// ClassCastException.
		ObjectSpan objSpan = new ObjectSpan(objId, snapshotDrawable((View) obView));
		objSpan.setWordView((WordProccessView) view);
		objSpan.setCachedView(obView);
		// 设置属性
		obView.getControl().setProperty("textStartPosition", start);
		objSpan.setSpacing(start);
		// 插入对象
		view.getEditable().setSpan(objSpan, start, spanEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 光标设置到插入对象后面
		view.setSelection(spanEnd);

		EditorUtils.refresh();
		return objSpan;
	}

	/**
	 * 获取视图截图.
	 * 
	 */
	public static Drawable snapshotDrawable(View v) {
		// An object view with a control gets a transparent rectangle sized by getRealWH, so the
		// span reserves the object's space without drawing it. Any other view falls back to its
		// drawing-cache bitmap, and null is returned when there is none.
		if (v == null) {
			return null;
		}

		Drawable drawable = null;
		Bitmap b = null;

		// 对象视图使用按实际宽高的透明占位图
		if (v instanceof CheckBoxHolder) {
			drawable = new ShapeDrawable(new RectShape());
			((ShapeDrawable) drawable).getPaint().setColor(Color.TRANSPARENT);

			BSControl bo = ((CheckBoxHolder) v).getControl();
			if (bo != null) {
				// Example: getRealWH giving {120, 40} yields bounds of 0,0,120,40.
				int[] whs = bo.getRealWH();
				drawable.setBounds(0, 0, whs[0], whs[1]);
				return drawable;
			}
		}

		// The drawing cache is switched on and left on.
		if (!v.isDrawingCacheEnabled()) {
			v.setDrawingCacheEnabled(true);
		}
		b = v.getDrawingCache();
		if (b != null) {
			drawable = new BitmapDrawable(b);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
		return null;
	}

	/**
	 * 为文本中的ObjectSpan重新插入尚未显示的对象视图.
	 * 
	 */
	public static void recreateObjectSpans(Spanned spanned) {
		if (spanned == null || spanned.length() == 0) {
			return;
		}

		ObjectSpan[] objSpans = spanned.getSpans(0, spanned.length(),
				ObjectSpan.class);
		if (objSpans == null || objSpans.length <= 0) {
			return;
		}

		for (ObjectSpan span : objSpans) {
			CheckBoxHolder view = span.getCachedView();
			if (view == null || view.getParentContainer() == null) {
				continue;
			}
			// The view is reinserted when it has no parent view or is missing from its container's
			// object collection.
			if (((View) view).getParent() == null
					|| !view.getParentContainer().getObjectCollection().containsObject(view)) {
				ElementOps.insertElement(view.getParentContainer(), view.getControl(), view);
				Log.i("ObjectSpanFactory", "span create:" + span.getObjectId());
			}
		}
	}

	/**
	 * 删除文本中ObjectSpan对应的对象.
	 * 
	 */
	public static void deleteObjectSpans(Spanned spanned) {

		if (spanned == null || spanned.length() == 0) {
			return;
		}
		int len = spanned.length();

		if (spanned == null || spanned.length() == 0) {
			return;
		}

		ObjectSpan[] objSpans = spanned.getSpans(0,
				len, ObjectSpan.class);

		if (objSpans == null || objSpans.length <= 0) {
			return;
		}

		for (ObjectSpan span : objSpans) {

			CheckBoxHolder view = span.getCachedView();
			if (view == null) {
				continue;
			}

			// Views with no container, or both detached and absent from the collection, are only
			// logged; all others are deleted through ElementOps.
			if (view.getParentContainer() == null
					|| (((View) view).getParent() == null && !view.getParentContainer()
							.getObjectCollection().containsObject(view))) {
				Log.i("ObjectSpanFactory",
						"span delete:" + span.getObjectId());
				continue;
			}

			ElementOps.deleteElement(
						view.getControl(), view);
		}
	}

	public static ObjectSpan findObjectSpanAt(HandyNoteTextView view, int pos) {
		if (view == null) {
			return null;
		}

		// pos must lie in 1..length, so 0 and -1 both give null.
		if (pos == -1 || pos > view.getTextLength() || pos <= 0) {
			return null;
		}
		
		// The whole line containing pos is searched. The first span there with sizeChanged set has
		// its spacing reset to its current start and is returned.
		int line = LineUtils.getLineForOffset(view, pos);
		int start = LineUtils.getLineStart(view, line);
		int end = LineUtils.getLineEnd(view, line);

		if (start < 0 || end < start) {
			return null;
		}

		ObjectSpan[] objectSpans = view.getEditable().getSpans(start, end,
				ObjectSpan.class);
		if (objectSpans != null && objectSpans.length > 0) {
			for (ObjectSpan objectSpan : objectSpans) {
				if (objectSpan.sizeChanged) {
					int spanPos = view.getEditable().getSpanStart(objectSpan);
					objectSpan.setSpacing(spanPos);
					return objectSpan;
				}
			}
		}

		return null;
	}

}
