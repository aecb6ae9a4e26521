/*
 * Stand-in for the giraffeplayer2 video player, which no registry serves: a plain view that hands
 * the path to the platform's android.widget.VideoView inside it.
 */
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    private final android.widget.VideoView surface;
    private final Player player;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new android.widget.VideoView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new Player(surface);
    }

    /**
     * The library takes the view that holds the player; the stand-in needs none.
     */
    public VideoView setVideoMainViwe(ViewGroup mainView) {
        return this;
    }

    public VideoView setVideoPath(String path) {
        surface.setVideoPath(path);
        return this;
    }

    public Player getPlayer() {
        return player;
    }
}
