package unnamed;

/**
 * A view that must be bound once the views of its children exist (after a paste, say).
 */
public interface BindableView {

	/**
	 * The binder to run, or null when there is nothing to bind.
	 */
	Binder getBinder();

	interface Binder {
		void bind(BindableView view);
	}
}
