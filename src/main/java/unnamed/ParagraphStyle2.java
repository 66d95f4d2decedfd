package unnamed;

/**
 * Paragraph style constants of the text views.
 */
public interface ParagraphStyle2 {

	/**
	 * How a paragraph lines up: along the text direction, against it, or centred; as
	 * android.text.Layout.Alignment.
	 */
	enum Alignment {
		ALIGN_NORMAL,
		ALIGN_OPPOSITE,
		ALIGN_CENTER
	}
}
