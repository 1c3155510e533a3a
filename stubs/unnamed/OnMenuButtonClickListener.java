package unnamed;

/**
 * Stand-in for the boom menu library's listener, which no registry serves.
 */
public interface OnMenuButtonClickListener {
    void onButtonClick(int index);
}
