/*
 * Paragraph styles that wrap together as one block and can be refreshed; the editable kind can
 * also commit.
 */
package unnamed;

import android.text.style.ParagraphStyle;
import android.text.style.WrapTogetherSpan;

public interface BlockStyleSpan extends ParagraphStyle, WrapTogetherSpan {

    public void refresh();

    public static interface EditableBlockSpan extends BlockStyleSpan {

        public void commit();
    }
}
