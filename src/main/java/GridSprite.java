import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
*  <p>A GridSprite is based on a single image file with a grid that represents
* multiple sub-images. These sub-images can be accessed based upon their
* row and column in the grid.</p>
*
* <p>This sprite defaults to a 1x1 grid which is equivalent to a regular
* Sprite.</p>
*
*/
class GridSprite extends Sprite {
	
	/** Number of rows in the sprite's image */
	protected	int rows = 1;
	
	/** Number of columns in the sprite's image */
	protected	int columns = 1;
	
	/** Current row */
	protected	int row = 0;
	
	/** Current column */
	protected	int column = 0;

	/** Height of image's frame */
	protected	int frameHeight = 1;
	
	/** Width of image's frame */
	protected	int frameWidth = 1;
	
	/**
     * Creates a new sprite instance without an image
     * 
     */
    public GridSprite() {
    super();
    // super() has already set this; calling it again changes nothing.
    setVisible(true);
 	}
	
	/**
     * Sets a new sprite image; the frame size becomes the size of
     * the whole image.
     *
     * @param sheet the new image
     * @see #setRows(int)
     * @see #setColumns(int)
     */
	public void setSheet(Image sheet)
	{
		image=sheet;
		// Until setRows or setColumns is called, a frame is the whole sheet. A null image throws.
		frameHeight = image.getHeight();
		frameWidth = image.getWidth();
	}
	
	/**
     * Gets the image associated with this sprite.
	 * 
     * @return the image associated with the sprite
     */
    public Image getImage( ) {
        return (image);
    }

	/**
     * Gets the current number of rows.
     * 
     * @return the number of rows in grid
     */
	public int getRows( ) {
        return rows;
    }
	
	/**
     * Gets the current number of columns.
     * 
     * @return the number of columns in grid
     */
	public int getColumns( ) {
        return columns;
    }
	
	 /**
     * Gets the current row in grid.
     * 
     * @return the current row
     */
	public int getRow( ) {
        return row;
    }
	
	/**
     * Gets the current column in grid.
     * 
     * @return the current column
     */
	public int getColumn( ) {
        return column;
    }
	
	/** Returns the height of a frame. */
	public int getHeight2(	)
 	{
 		return frameHeight;
 	}
	/** Returns the width of a frame. */
 	public int getWidth2(	)
 	{
 		return frameWidth;
 	}
	/** Returns the x coordinate of the origin. */
 	public  int getOriginX( ) {
	return refX;
	}
	/** Returns the y coordinate of the origin. */
	public  int getOriginY( ) {
	return refY;
	}
	/** Sets the x coordinate of the origin. */
	public  void setOriginX( int origin ) {
	// The origin is stored in the reference pixel fields that are inherited from Sprite.
	refX = origin;
	}
	/** Sets the y coordinate of the origin. */
	public void setOriginY( int origin ) {
	refY = origin;
	}
	
	/**
     * Sets the new number of rows and determines the
     * height of the sprite based on the overall height of the sprite's
     * image and the number of rows.
     * 
     * @param rows the new number of rows
     * @return <tt>true</tt> if the rows are set, <tt>false</tt>
     *            otherwise
     * @see #setSheet(Image)
     * @see #setColumns(int)
     */
	public boolean setRows(int rows) {
        // A zero row count is rejected here, so the division below cannot divide by zero.
        if (rows < 1) return false;

        // Integer division drops the rest, e.g. height 100 with 3 rows gives frames 33 high.
        // setSheet must be called first.
        int frameHeight = this.image.getHeight() / rows;

		if (frameHeight < 1) return false;

        this.rows = rows;
		// The current row resets, since the old row may be out of range for the new count.
		this.row = 0;
		this.frameHeight = frameHeight;
        return true;
    }

	/**
     * Sets the new number of columns and determines the
     * width of the sprite based on the overall width of the sprite's
     * image and the number of columns.
     * 
     * @param columns the new number of columns
     * @return <tt>true</tt> if the columns are set, <tt>false</tt>
     *            otherwise
     * @see #setSheet(Image)
     * @see #setRows(int)
     */
	public boolean setColumns(int columns) {
        if (columns < 1) return false;

        int frameWidth = this.image.getWidth() / columns;
		if (frameWidth < 1) return false;
	  
        this.columns = columns;
		this.column = 0;
		this.frameWidth = frameWidth;
        return true;
    }

	/**
     * Sets the row for the sprite.
     * 
     * @param row the new row
     * @return <tt>true</tt> if a new row is set, <tt>false</tt> otherwise
     */
	public boolean setRow(int row) {
        if (row >= this.rows || row < 0) return false;
		// Returns false when nothing changes, so true means the frame really changed.
		if (row == this.row) return false;
		this.row = row;
        return true;
    }

	/**
     * Sets the column for the sprite.
     * 
     * @param column the new column
     * @return <tt>true</tt> if a new column is set, <tt>false</tt>
     *            otherwise
     */
	public boolean setColumn(int column) {
        if (column >= this.columns || column < 0) return false;
        if (column == this.column) return false;

		this.column = column;
		return true;
    }

	public void update(long elapsedTime) {
		super.update(elapsedTime); // Call to parent method
	}
	
	/**
     * When this event is triggered, the sprite will paint itself using the
     * game canvas' graphics object (its clip bounds are put back as they were)
     *
     * @param g The graphics object to paint on
     */
	public void paint(Graphics g) {
		if (!isActive()) return; // if sprite is not active, return

		// draw the image at the correct frame position
		drawFrame(g, getWidth2()*column, getHeight2()*row);
	}
}
