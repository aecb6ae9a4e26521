/*
 * Stand-in for the giraffeplayer2 player (see VideoView): starts the platform video view.
 */
package tcking.github.com.giraffeplayer2;

public class Player {

    private final android.widget.VideoView surface;

    Player(android.widget.VideoView surface) {
        this.surface = surface;
    }

    public void start() {
        surface.start();
    }

    /**
     * The library switches between the inline and the floating window; the stand-in plays inline
     * only.
     */
    public void setDisplayModel(int displayModel) {
    }
}
