import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* A Sprite represents an agent in the game that has a state. Sprites
* are characterized by spatial properties (such as location, size, reference
* pixel) and also logical properties (such as being active and resolving
* collisions).
*
*/
public class Sprite {
		
	/** Reference to the game canvas */
	protected RabbitGameCanvas canvas;
  
	/** X-coord of sprite */
	protected int x;

	/** Y-coord of sprite */
	protected int y;
	
	/** X-coord of reference pixel */
	protected int refX;

	/** Y-coord of reference pixel */
	protected int refY;
  
	/** Sprite active status */
	protected boolean active;
  
	/** Sprite animation speed */
	protected int speed;
  
	/** Animation frames */
	protected Image[] frames;

	/** Current animation frame */
	protected int frameIndex;

	/** Number of animation frames */
	protected int frameCount;

	/**
	 * Stored and returned only; nothing here advances it.
	 */
	protected long time;
	
	protected long interval;

	/** Sprite image (if it is a static sprite) */
	protected Image image;
	
	/** Sprite type: static or animated? */
	protected int type;
	
	protected boolean visible;
	
 	public Sprite(	)
 	{
 		canvas=null;
 		refX = refY = x = y = 0;
 		type = TYPE_STATIC;
 		image = null;
 		frames = null;
 		active = true;
 		speed=0;
 		frameIndex=0;
 		frameCount=0;
 		time=0;
    	// Matches the value set by the other two constructors.
    	interval=15;
 		setVisible(true);
 	}
  
  /**
     * Creates a new sprite instance with the specified image,
     * speed, frame count, game canvas
     * 
     * @param canvas the game canvas
     * @param img the image
     * @param frameCount the number of frames in the image
     * @param speed the speed of the animation
     */
  public Sprite(RabbitGameCanvas canvas, Image img, int frameCount, int speed) {
  	
    this.canvas = canvas; // reference to the game canvas
    // Static sprites use one strip image that holds all of the frames side by side.
    type = TYPE_STATIC; // assigns sprite type to static
    
    setPosition(0,0); // initialize coordinates
    setRefPixel(0,0); // initialize reference pixel
    
    // Initialize characteristics for a static-type sprite
    setImage(img, frameCount); // assign image
    setActive(true); // activate sprite
    setSpeed(speed); // initialize sprite speed
    setFrameIndex(0); // initialize frame index to 0
    setTime(0);
    setInterval(15);
    setVisible(true);
  }
    
  /**
     * Creates a new sprite instance with the specified images, and
     * other parameters
     * 
     * @param canvas the game canvas
     * @param frames the frames of the sprite
     * @param frameCount the number of frames in the sprite
     * @param speed the speed of the sprite
     */
  public Sprite(RabbitGameCanvas canvas, Image[] frames, int frameCount, int speed) {
    this.canvas = canvas; // reference to the game canvas
    // Animated sprites draw frames[frameIndex] and ignore image.
    type = TYPE_ANIMATED; // assigns sprite type to animated
    
    setPosition(0,0);
    setRefPixel(0,0);
    
    setFrames(frames, frameCount);
    setActive(true);
    setSpeed(speed);
    setFrameIndex(0);
    setTime(0);
    setInterval(15);
    setVisible(true);
  }
 /**
    * Constant indicating the sprite's type is STATIC (only one image)
    */
  public static final int TYPE_STATIC = 0;

  /**
    * Constant indicating the sprite's type is ANIMATED (multiple frames)
    */
  public static final int TYPE_ANIMATED = 1;

  /**
    * Sets the sprite's visible flag.
    */
  public void setVisible(boolean value) {
    visible = value;
  }
    
  /**
    * Returns the sprite's visible flag.
    */
  public boolean isVisible() {
    return visible;
  }
 
  
  /**
    * Sets the speed of the sprite
    *
    * @param newSpeed the new speed
    */
  public void setSpeed(int newSpeed) {
    speed = newSpeed;
  }
  
  public int getSpeed() {
    return speed;
  }
  
  /**
    * Returns the sprite type
    *
    * @return the type of the sprite
    */
  public int getType() {
    return type;
  }
	
  /**
    * Sets a new sprite image
    *
    * @param img the new image
    * @param frameCount the number of frames of the image
    */
  public void setImage(Image img, int frameCount) {
    this.image = img;
    this.frameCount = frameCount;
  }
  
  /**
    * Sets the sprite's frames (used for animated sprites)
    *
    * @param frames the new frames
    * @param frameCount the number of frames
    */
  public void setFrames(Image[] frames, int frameCount) {
    this.frames = frames;
    this.frameCount = frameCount;		
  }
  
  /**
    * Gets the frames associated with this sprite
    *
    * @return the frames associated with the sprite
    */
  public Image[] getFrames() {
    return frames;
  }
  
  /**
    * Gets the image associated with this sprite
    *
    * @return the image associated with the sprite
    */
  public Image getImage() {
    return image;
  }
  
  /**
    * Sets a new frame index
    *
    * @param frameIndex the index of the new frame
    */
  public void setFrameIndex(int frameIndex) {
    this.frameIndex = frameIndex;
  }
  
  /**
    * Returns the index of the current frame
    *
    * @return the index of the current animation frame
    */
  public int getFrameIndex() {
    return frameIndex;
  }
	
  /**
    * Returns the number of frames in the sprite
    *
    * @return the number of frames in the sprite
    */
  public int getFrameCount() {
    return frameCount;
  }
  
  /**
    * Sets the time
    *
    * @param currentTime the time
    */
  public void setTime(long currentTime) {
    time = currentTime;
  }
  
  /**
    * Gets the time
    *
    * @return the time 
    */
  public long getTime() {
    return time;
  }
  
  /**
    * Sets the interval
    *
    * @param timer the new interval
    */
  public void setInterval(long timer) {
    interval = timer;
  }
  
  public long getInterval() {
    return interval;
  }
  
  /**
    * Sets the sprite's active status
    *
    * @param isActive the new status (true=active, false=inactive)
    */
  public void setActive(boolean isActive) {
    active = isActive;
  }
  
  /**
    * Gets the sprite's active status
    *
    * @return the sprite's status (true=active, false=inactive)
    */
  public boolean isActive() {
    return active;
  }
 
 /**
    * Sets the x position of the sprite
    *
    * @param newXPos the new position
    */
  public void setX(int newXPos) {
    x = newXPos;
  }
  
  /**
    * Gets the x position of the sprite 
    *
    * @return the position
    */
  public int getX() {
    return x;
  }
  
  /**
    * Sets the y position of the sprite
    *
    * @param newYPos the new position
    */
  public void setY(int newYPos) {
    y = newYPos;
  }
  
  /**
    * Gets the y position of the sprite
    *
    * @return the position
    */
  public int getY() {
    return y;
  }
  
  /**
    * This method sets the sprites x and y position
    *
    * @param xPos the new x position
    * @param yPos the new y position
    */ 
  public void setPosition(int xPos, int yPos) {
    setX(xPos);
    setY(yPos);
  }
  
  /**
    * Gets the width of the sprite. If it is a static sprite, the width
    * is the image's width divided by the frame count. If it is an animated
    * sprite, the width is the frame's width at the current index.
    *
    * @return the width of the sprite
    */ 
  public int getWidth2(	) {
    if (getType() == TYPE_ANIMATED) {
      if (frames == null) return 0;
      // Guards the array index; a negative frameIndex would still throw.
      if (frameIndex >= frameCount) return 0;
      return frames[frameIndex].getWidth();
    } else {
      // Assumes equal frames laid out in a row, e.g. a 90-pixel strip with 3 frames is 30 wide. A
      // frameCount of 0 throws ArithmeticException.
      if (image != null)
        return (image.getWidth() / frameCount);
      else
        return 0;
    }
  }
  
  /**
    * Returns the height of the sprite.
    *
    * @return the height of the sprite
    */
  public int getHeight2(	) {
    if (getType() == TYPE_ANIMATED) {
      if (frames == null) return 0;
      if (frameIndex >= frameCount) return 0;
      return frames[frameIndex].getHeight();
    } else {
      if (image != null)
        return (image.getHeight());
      else
        return 0;
    }
  }
  
  /**
    * Sets the x coord of the reference pixel
    *
    * @param newRefX the new reference pixel x position
    */
  public void setRefX(int newRefX) {
    refX = newRefX;
  }
  
  /**
    * Returns the x coordinate of the reference pixel
    *
    * @return the x coordinate of the reference pixel
    */
  public int getRefX() {
    return refX;
  }
  
  /**
    * Sets the Y coord of the reference pixel
    *
    * @param newRefY the new reference pixel y position
    */
  public void setRefY(int newRefY) {
    refY  = newRefY;
  }
  
  /**
    * Returns the y coordinate of the reference pixel
    *
    * @return the y coordinate of the reference pixel
    */
  public int getRefY() {
    return refY;
  }
  
  /**
    * Sets the position of the reference pixel
    *
    * @param xPos the new x position of the reference pixel
    * @param yPos the new y position of the reference pixel
    */
  public void setRefPixel(int xPos, int yPos) {
    setRefX(xPos);
    setRefY(yPos);
  }
  
  /**
    * Updates the state of the sprite when the game loop invokes this
    * event.
    */	
  public void update(long elapsedTime) {
    // The base class has no per-tick state; subclasses override this and keep the active check.
    if (!isActive()) return;	
  }
  
  /**
    * When this event is triggered, the sprite will paint itself using the
    * game canvas' graphics object (its clip bounds are put back as they were)
    *
    * @param g The graphics object to paint on
    */
  public void paint(Graphics g) {
    if (!isActive()) return; // if sprite is not active, return

    if (getType() == TYPE_ANIMATED) {
      if (frames == null) return; // if no frames, return
      // Also stops drawing when the frame index has run past the last frame.
      if (frameIndex >= frameCount) return; // if no frames, return

      g.drawImage(frames[frameIndex], x, y, Graphics.TOP | Graphics.LEFT);

        } else {
      if (image == null) return;
      // A frameCount of 0 stops here before getWidth2 would divide by zero.
      if (frameIndex >= frameCount) return;

      drawFrame(g, getWidth2()*frameIndex, 0);
    }
  }

  /**
    * Draws the frame of the image that starts at frameX, frameY, clipped
    * to the sprite's size at its position; the clip bounds are put back
    * as they were.
    *
    * @param g The graphics object to paint on
    */
  protected void drawFrame(Graphics g, int frameX, int frameY) {
    // keep the clipping bounds of the graphics object
    int clipX = g.getClipX(), clipY = g.getClipY();
    int clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
    // define the clipping bounds for the image
    g.setClip(x, y, getWidth2(), getHeight2());
    // draw the image at the correct frame position
    g.drawImage(image, x-frameX, y-frameY,
      Graphics.TOP | Graphics.LEFT);
    // re-set the clipping bounds of the graphics object
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }
  
  /**
    * A collision rectangle is used for defining the "solid" area of
    * the sprite, based on its current position and size.
    *
    * @param collisionRect The rectangle to update with the sprite's collision
    * area. Note: this is not a returned object, it is only an
    *               update (to avoid constant object creation).
    */
  void getBounds(Rectangle collisionRect) {
    // the collision rectangle is the sprite's width and height,
    // updates the rectangle object for the current sprite
    collisionRect.left = this.x;
    collisionRect.top = this.y;
    collisionRect.right = this.x + getWidth2();
    collisionRect.bottom = this.y + getHeight2();
  }
  
  /**
    * Checks for a collision between two sprites.
    *
    * @param otherSprite the second sprite for collision test
    * @return true if the sprites are reported to be colliding. Otherwise,
    *               false is returned.
    */
  public boolean collidesWith(Sprite otherSprite) {
    // Inactive sprites never collide, whatever their bounds.
    if (!isActive() || !otherSprite.isActive()) // if either sprite inactive...
      return false; // ... return no collision (false)
    
    // obtain bounding rectangles for both this, and other sprite using
    // getBounds (...)
    Rectangle myRect = new Rectangle();
    Rectangle theirRect = new Rectangle();	
    getBounds(myRect);
    otherSprite.getBounds(theirRect);
    
    // use Rectangle's built-in collision method to check for
    // overlapping rectangles. Returns true or false accordingly
    return myRect.overlaps(theirRect);
  }
  
  /**
     * Triggered when a collision between two sprites is detected.
     *
     * @param otherSprite the other sprite involved in the collision
     */
  public void onCollision(Sprite otherSprite) {
    // empty (override for other operations)
  }
  
}
