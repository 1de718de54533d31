package unnamed;

/**
 * Told by a Form each frame its keys are handled, before a row change is reported.
 */
public interface ChangeListener {
    void onChanged();
}
