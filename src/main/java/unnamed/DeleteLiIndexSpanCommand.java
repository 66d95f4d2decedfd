/*
 * Removes a list item's index marker from the text and takes the item out of its parent list on
 * execute. Undo puts the item back into a list and the marker back at the same position. The
 * constructor snapshots the parent list's uuid, level, type and the item's place in it, plus the
 * character styles on the single character at the position. Undo then reapplies those styles over
 * that character. Redo runs execute again.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.dorlanex.handyNote.wordproccess.style.CascadeOrderListSpan;
import com.dorlanex.handyNote.wordproccess.style.HandyNoteTypefaceSpan;
import com.dorlanex.handyNote.wordproccess.style.LiIndexSpan;
import com.dorlanex.handyNote.wordproccess.style.LiSpan;
import com.dorlanex.handyNote.wordproccess.style.ListSpan;
import com.dorlanex.handyNote.wordproccess.style.OrderListSpan;
import com.dorlanex.handyNote.wordproccess.style.UListSpan;
import com.dorlanex.handyNote.wordproccess.style.UnOrderListSpan;
import com.dorlanex.handyNote.wordproccess.view.HandyNoteTextView;

public final class DeleteLiIndexSpanCommand extends BaseControlAction {

	private String tag = "DeleteLiIndexSpanCommand";
	private HandyNoteTextView textView;
	private int position;
	private int spanEnd;
	private LiIndexSpan liIndexSpan;
	private LiSpan liSpan;
	
	//额外保存
	private Boolean  bold = false;
	private Boolean italic = false;
	private Boolean underlined = false;
	private String fontFamily = "";
	/**
	 * -1 for the size, null for a color and the empty font family mean nothing was saved, and undo
	 * then skips that style.
	 */
	private int fontSize = -1;
	private Integer foregroundColor = null;
	private Integer backgroundColor = null;
	
	//删除列表
	private int listType;
	private int listLevel;
	private int listIndex; //列表在父容器中的序号
	private String listText;
	
	public DeleteLiIndexSpanCommand(HandyNoteTextView tv, LiIndexSpan span, int pos) {
		super(null);
		this.textView = tv;
		this.liIndexSpan = span;
		this.position = pos;
		this.spanEnd = this.textView.getEditable().getSpanEnd(span);
		this.liSpan = span.getLiSpan();
		
		//列表的信息和保存
		ListSpan ulObj = liSpan.getParent();
        // List data is saved only for a UListSpan parent. Otherwise listType, listLevel and
        // listIndex stay 0 and listText stays null.
        if (ulObj != null && ulObj instanceof UListSpan) {
        	this.listText = ulObj.uuid;
        	this.listLevel = ulObj.level;
        	this.listIndex = ulObj.indexOfChild(liSpan);
        	// Stores the index one lower: a child at 3 is stored as 2, a child at 0 as -1, and a
        	// missing child (-1) as 0.
        	this.listIndex = this.listIndex - 1 < -1 ? 0 : this.listIndex - 1;
        	this.listType = ulObj.getListType();
        }
        
        // Collects every parcelable span that overlaps the single character at position.
        ParcelableSpan[] spans = this.textView.getEditable().getSpans(this.position, this.position + 1, ParcelableSpan.class);
		if (spans != null && spans.length > 0) {
			
			//对其他的span进行一次保存
			for (ParcelableSpan _spans : spans) {
				// Only the exact BOLD and ITALIC styles are recorded. A BOLD_ITALIC StyleSpan sets
				// neither flag.
				if (_spans instanceof StyleSpan && ((StyleSpan)_spans).getStyle() == Typeface.BOLD)
					this.bold = true;
				if (_spans instanceof StyleSpan && ((StyleSpan)_spans).getStyle() == Typeface.ITALIC)
					this.italic = true;
				if (_spans instanceof UnderlineSpan)
					this.underlined = true;
				if (_spans instanceof HandyNoteTypefaceSpan)
					this.fontFamily = ((HandyNoteTypefaceSpan)_spans).getFamily();
				if (_spans instanceof AbsoluteSizeSpan)
					this.fontSize = ((AbsoluteSizeSpan)_spans).getSize();
				if (_spans instanceof ForegroundColorSpan)
					this.foregroundColor = ((ForegroundColorSpan)_spans).getForegroundColor();
				if (_spans instanceof BackgroundColorSpan)
					this.backgroundColor = ((BackgroundColorSpan)_spans).getBackgroundColor();
			}
			
		}
	}
	
	@Override
	public void undo() {
		//恢复列表序号
		if (this.textView != null && this.position >= 0) {
			
			//列表的插入
			ListSpan ulObj = this.liSpan.getParent();
			// If the item still has a UListSpan parent, it is reinserted there at the saved index.
			// Otherwise a new list is built from the saved type: 1 gives unordered, 0 ordered and
			// 2 cascade.
			if (ulObj != null && ulObj instanceof UListSpan)
				ulObj.addChildAt(this.liSpan, this.listIndex);
			else {
				// With the defaults left when no UListSpan parent was saved, listType is 0, so an
				// ordered list is built.
				if (this.listType == 1) 
					ulObj = new UnOrderListSpan(this.listLevel, this.listText, this.textView);
				else if (this.listType == 0)
					ulObj = new OrderListSpan(this.listLevel, this.listText, this.textView);
				else if (this.listType == 2)
					ulObj = new CascadeOrderListSpan(this.listLevel, this.listText, this.textView);
				ulObj.addChildAt(this.liSpan, this.listIndex);
			}
			
			// Puts the index marker back at the original position before the styles are reapplied
			// over that character.
			ListSpanHelper.insertListIndex(textView, liIndexSpan, this.position);
			
		    //重新应用其他的span
		    if (this.bold) {
				// Each style covers position to position+1. EXCLUSIVE_INCLUSIVE lets text typed
				// right after that character take on the style as well.
				StyleSpan typespan = new StyleSpan(Typeface.BOLD);
				this.textView.getEditable().setSpan(typespan, this.position, this.position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (this.italic) {
				StyleSpan typespan = new StyleSpan(Typeface.ITALIC);
				this.textView.getEditable().setSpan(typespan, this.position, this.position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (this.underlined) {
				UnderlineSpan typespan = new UnderlineSpan();
				this.textView.getEditable().setSpan(typespan, this.position, this.position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (this.fontFamily != "" && !StringUtil.isEmpty(this.fontFamily)) {
				HandyNoteTypefaceSpan typespan = new HandyNoteTypefaceSpan(this.textView.getContext(), this.fontFamily);
				this.textView.getEditable().setSpan(typespan, this.position, this.position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (this.fontSize != -1) {
				// The span is recreated with dip set to true, so the saved number is read as
				// density-independent pixels.
				AbsoluteSizeSpan typespan = new AbsoluteSizeSpan(this.fontSize, true);
				this.textView.getEditable().setSpan(typespan, this.position, this.position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (this.foregroundColor != null) {
				ForegroundColorSpan typespan = new ForegroundColorSpan(this.foregroundColor);
				this.textView.getEditable().setSpan(typespan, this.position, this.position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (this.backgroundColor != null) {
				BackgroundColorSpan typespan = new BackgroundColorSpan(this.backgroundColor);
				this.textView.getEditable().setSpan(typespan, this.position, this.position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
	}
	
	@Override
	public void redo() {
		execute();
	}
	
	@Override
	public void execute() {
		//删除列表序号
		if (this.textView != null && this.position >= 0) {
			
			//删除列表
			ListSpan ulObj = this.liSpan.getParent();
			// When the item has a parent, it is removed from it. When it has none, a list object
			// of the saved type is only built.
			if (ulObj != null)
				ulObj.removeChild(this.liSpan);
			else {
				if (this.listType == 1) 
					ulObj = new UnOrderListSpan(this.listLevel, this.listText, this.textView);
				else if (this.listType == 0)
					ulObj = new OrderListSpan(this.listLevel, this.listText, this.textView);
				else if (this.listType == 2)
					ulObj = new CascadeOrderListSpan(this.listLevel, this.listText, this.textView);
			}
			
			// Takes the index marker out of the text after the list membership has changed.
			ListSpanHelper.removeListIndex(textView, liIndexSpan);
		}
	}
}
