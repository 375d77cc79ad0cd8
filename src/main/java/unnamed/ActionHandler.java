package unnamed;

/** Receives the action of a soft-key command or menu entry. */
public interface ActionHandler {
	/**
	 * action picks what to do; data is null where the caller has nothing to pass.
	 */
	void onAction(int action, Object data);
}
