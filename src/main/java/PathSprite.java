/*
 * A single-cell GridSprite whose behaviour depends on its mode. In idle or stopping mode it calls
 * the canvas's onHatEvent each time its timer passes the interval. In play-once mode it turns
 * finished after one interval. In path mode it steps its position through a list of points every
 * pathDelay milliseconds, then turns finished at the last point. The play methods and setPath
 * choose the mode and place the sprite, and update must then be called each frame with the elapsed
 * time.
 */
import javax.microedition.lcdui.Image;

class PathSprite extends GridSprite {
    
    // Constants --
    
    public boolean hidesRabbit;

    //path toggle
    public static final int MODE_IDLE = 0,
            MODE_PLAY_ONCE = 1,
            MODE_PATH = 2,
            MODE_FINISHED = 3,
            MODE_STOPPING = 4;
    /**
     * Holds one of the MODE_ constants. MODE_FINISHED is set only by update, and update never
     * moves out of it.
     */
    public int mode;
    
    // The set path.
    private int [][] path;
    
    // Current path node index
    private int pathIndex;
    
    // Determines when to switch from the current path
    // node to the other
    private long pathElapsed = 0;
    
    public int pathDelay = 100;
    
    // Constructors --
    
    public PathSprite() {
        // Just an empty sprite.
        super();
        rows = 1;
        columns = 1;
        row = 0;
        column = 0;
        frameHeight = 1;
        frameWidth = 1;
        hidesRabbit = false;
    }
    
    public PathSprite(RabbitGameCanvas canvas, Image image) {
        super();
        this.canvas = canvas;
        setPosition(0, 0);
        setRefPixel(0, 0);
        setSheet(image);
        setFrameIndex(0);
        setTime(0);
        // In idle or stopping mode, the canvas is notified each time this interval passes.
        setInterval(1000); // One second
        setActive(false);
        setRows(1);
        setColumns(1);
        setRow(0);
        setColumn(0);
        setActive(true);
        mode = MODE_IDLE;
        hidesRabbit = false;
    }
    
    public void reset() {
        hidesRabbit = false;
        time = 0;
        setActive(true);
        mode = MODE_IDLE;
    }
    
    public void playLoop(int x,int y) {
        mode = MODE_IDLE;
        setPosition(x,y);
        time = 0;
    }
    
    public void playOnce(int x,int y) {
        mode = MODE_PLAY_ONCE;
        setPosition(x,y);
        time = 0;
    }
    
    public void playStopping(int x,int y) {
        mode = MODE_STOPPING;
        setPosition(x,y);
        time = 0;
    }
    
    /**
     * path needs at least one row, and each row needs at least two values {x, y}. The sprite jumps
     * to the first point at once, and the array is kept by reference rather than copied.
     */
    public void setPath(int [][]path) {
        mode = MODE_PATH;
        this.path = path;
        pathIndex = 0;
        pathElapsed = 0;
        x = this.path[pathIndex][0];
        y = this.path[pathIndex][1];
    }
    
    // Advances the timers and the path by the elapsed time.
    public void update(long elapsedTime) {
        super.update(elapsedTime);
        time = time+elapsedTime;
        
        if (time > interval) {
            if (mode==MODE_IDLE||mode==MODE_STOPPING) {
                canvas.onHatEvent(this);
            }
            else if (mode==MODE_PLAY_ONCE) {
                mode = MODE_FINISHED;
            }
            time = 0;
        }
        
        if (mode==MODE_PATH) {
            pathElapsed = pathElapsed+elapsedTime;
            
            // With pathDelay 100 and 30-ms frames, pathElapsed goes 30, 60, 90, 120, so the sprite
            // moves on the fourth frame. The 20 ms over the delay is dropped when the counter is
            // set back to 0.
            if (pathElapsed>pathDelay) {
                if (pathIndex<path.length-1) {
                    pathIndex++;
                    x = path[pathIndex][0];
                    y = path[pathIndex][1];
                }
                else {
                    mode = MODE_FINISHED;
                }
                pathElapsed = 0;
            }
        }
    }
}
