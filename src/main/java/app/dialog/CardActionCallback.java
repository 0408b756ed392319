package app.dialog;

/**
 * Marks the screen that owns a card image pager (see adapters.CardImageAdapter).
 */
public interface CardActionCallback {
}
