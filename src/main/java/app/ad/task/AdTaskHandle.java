package app.ad.task;

/** The game's rule whether an ad of this layout and type may take its full size now. */
public interface AdTaskHandle {
    boolean canShow(String layout, String type, boolean clickable, boolean closable, boolean forced);
}
