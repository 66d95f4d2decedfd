package unnamed;

/**
 * Marks the spans that belong to a note's document structure: lists and embedded objects.
 */
public interface DocumentSpan {
}
