/*
 * A GridSprite pinned to a single row and column of its sheet, with an interval of 60, whose
 * update only calls GridSprite's update. reset rewinds it to column 0, zeroes its timer and marks
 * it active again.
 */
import javax.microedition.lcdui.Image;

class LoopSprite extends GridSprite {
    
    // Constructors --
    
    public LoopSprite() {
        // Just an empty sprite.
        super();
        rows = 1;
        columns = 1;
        row = 0;
        column = 0;
        frameHeight = 1;
        frameWidth = 1;
    }
    
    public LoopSprite(RabbitGameCanvas canvas, Image image) {
        super();
        this.canvas = canvas;
        setPosition(0, 0);
        setRefPixel(0, 0);
        setSheet(image);
        setFrameIndex(0);
        setTime(0);
        setInterval(60);
        // The sprite is made inactive while rows, columns and the current cell are set, and is
        // activated again at the end.
        setActive(false);
        setRows(1);
        setColumns(1);
        setRow(0);
        setColumn(0);
        setActive(true);
    }
    
    public void reset() {
        setColumn(0);
        time = 0;
        setActive(true);
    }
    
    public void update(long elapsedTime) {
        super.update(elapsedTime);
    }
}
