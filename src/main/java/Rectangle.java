/**
* Rectangle given by its left, top, right and bottom edges,
* with some methods in the manner of java.awt.Rectangle.
*/
public class Rectangle  {
		
    /**
	 	* X coordinate of the left edge of the <code>Rectangle</code>.
   	*/
	public int left;
    /**
	 	* Y coordinate of the top edge of the <code>Rectangle</code>.
	 */
	public int top;
    /**
	 	* X coordinate of the right edge of the <code>Rectangle</code>.
	 */
	public int right;
    /**
	 	* Y coordinate of the bottom edge of the <code>Rectangle</code>.
	 */
	public int bottom;
/**
* Constructs a new <code>Rectangle</code>, initialized to 0,0,0,0
*/
	public Rectangle() {
		// Both width and height are 0, so isEmpty returns true.
		left=top=right=bottom=0;
	}
/**
* Constructs a new <code>Rectangle</code> from its edges.
* @param left the x coordinate of the left edge
* @param top the y coordinate of the top edge
* @param right the x coordinate of the right edge
* @param bottom the y coordinate of the bottom edge
*/
	public Rectangle(int left,int top,int right,int bottom)
	{
	
		this.left=left;
		this.top=top;
		this.right=right;
		this.bottom=bottom;
	}
/**
* Returns the width in pixels.
* @return width
*/
	public int getWidth()
	{
    return right-left;
	}
/**
* Returns the height in pixels.
* @return height .
*/

	public int getHeight()
 	{
    return bottom-top;
 	}
/**
* Returns true if either width or height is 0 or negative
* @return true if width OR height <=0.
*/
  public boolean isEmpty()
 	{
    // Also true for inverted edges, e.g. left 10, right 4 gives width -6.
    return getWidth()<=0 || getHeight()<=0;
 	}
/**
* Determines whether or not this <code>Rectangle</code> overlaps
* another <code>Rectangle</code>.
* A <code>Rectangle</code> overlaps another <code>Rectangle</code>,
* if their intersection isn't empty.
* @param r the <code>Rectangle</code> to compare
* @return <code>true</code> if the Rect's overlap.
*/
  public boolean overlaps(Rectangle r)
	{
   	// Strict comparisons mean touching edges do not overlap: right 10 and left 10 give false.
   	return ((this.right > r.left) && (this.bottom > r.top) &&
    			(r.right > this.left) && (r.bottom > this.top));
	}
/**
* Computes the intersection of this <code>Rectangle</code> with the
* specified <code>Rectangle</code>. Returns a new <code>Rectangle</code>
* that represents the intersection of the two rectangles.
* If the two rectangles do not intersect, the result will be
* an empty rectangle.
* @param r the specified <code>Rectangle</code>
* @return the largest <code>Rectangle</code> contained in both the
*          specified <code>Rectangle</code> and in
*          this<code>Rectangle</code>; or if the rectangles
*          do not intersect, an empty rectangle.
*/
  public Rectangle intersection(Rectangle r)
	{
        int r1x = left;
        int r1y = top;
        int r2x = r.left;
        int r2y = r.top;
        int rx,ry;
        long rw,rh;

        // The result's left and top are the larger of the two lefts and tops.
        rx = (r1x<r2x) ? r2x : r1x;
        ry = (r1y<r2y) ? r2y : r1y;
        // Far edges are summed as long so that left plus width cannot wrap around.
        long r1xbig=(long)r1x+(long)this.getWidth();
        long r1ybig=(long)r1y+(long)this.getHeight();
        long r2xbig=(long)r2x+(long)r.getWidth();
        long r2ybig=(long)r2y+(long)r.getHeight();
        long r1bx = (r1xbig > r2xbig) ? r2xbig : r1xbig;
        long r1by = (r1ybig > r2ybig) ? r2ybig : r1ybig;
        // Negative when the rectangles are apart, e.g. far edge 5 and left 8 give -3, so the
        // result is empty.
        rw = r1bx - rx;
        rh = r1by - ry;

        // Limits a negative width or height after subtraction
        if (rw < Integer.MIN_VALUE) rw = Integer.MIN_VALUE;
        if (rh < Integer.MIN_VALUE) rh = Integer.MIN_VALUE;
				
				// Back to right and bottom edges
        rw = rw + rx;
        rh = rh + ry;
				return new Rectangle(rx, ry, (int)rw, (int)rh);
	}
/**
* Computes the union of this <code>Rectangle</code> with the
* specified <code>Rectangle</code>. Returns a new
* <code>Rectangle</code> that
* represents the union of the two rectangles.
*
* @param r the <code>Rectangle</code> to be unioned with this
*                 <code>Rectangle</code>
* @return the smallest <code>Rectangle</code> containing both
*          the specified <code>Rectangle</code> and this
*          <code>Rectangle</code>.
*/
	public Rectangle union(Rectangle r)
	{
    int dstx1 = Math.min(this.left, r.left);
    // left plus width is just right; the sum can wrap for values near the int limits.
    int dstx2 = Math.max(this.left + this.getWidth(), r.left + r.getWidth());
    int dsty1 = Math.min(this.top, r.top);
    int dsty2 = Math.max(this.top + this.getHeight(), r.top + r.getHeight());
    return new Rectangle(dstx1,dsty1,dstx2,dsty2);
	}
/**
* Determines if the specified point lies within this
* <code>Rectangle</code> (left and top edges included,
* right and bottom edges excluded).
*
* @param x the x coordinate to test
* @param y the y coordinate to test
* @return <code>true</code> if the point lies within this
*           <code>Rectangle</code>; <code>false</code> otherwise,
*           also when width or height is negative.
*/
  public boolean contains(int x,int y) {
   	int width = this.getWidth();
    	int height = this.getHeight();
  	  // A zero-size rectangle passes this check but then fails below, since x1 equals x0.
  	  if (width<0 || height<0) {
        		return false;
    	}
    	int x0=this.left;
   	int y0=this.top;
    	if (x < x0 || y < y0) {
        		return false;
    	}
    	// The right and bottom edges are excluded: with left 0 and width 10, x 9 is inside and x
    	// 10 is not.
    	int x1=x0+width;
    	int y1=y0+height;

    	// (x1 < x0) means the addition overflowed and wrapped around
    	return ((x1<x0 || x1>x) && (y1<y0 || y1>y));
	}
  /**
  * Determines if the rectangle given by x, y, w and h lies
  * completely within this <code>Rectangle</code>.
  */
  private boolean contains(int x,int y,int w,int h) {
  	int rw = this.getWidth();
    	int rh = this.getHeight();
    	// negative width-height always fails
    	if (rw<0 || rh<0|| w<0 || h<0) {
        return false;
    	}
    	int rx = this.left;
    	int ry = this.top;
    	if (x<rx || y<ry) {
        return false;
    	}
    	// rw and w now hold far edges rather than sizes.
    	rw += rx;
    	w += x;
    	//    overflow || intersect
    	if (w<=x) {
     		// w overflowed
        	if (rw>=rx || w>rw) {
        	    return false;
        	}
    	} else {
        	if (rw>=rx && w>rw) {
            	return false;
        	}
    	}
    	rh += ry;
    	h += y;
    	//    overflow || intersect
    	if (h<=y) {
        	if (rh>=ry || h>rh) {
            	return false;
        	}
    	} else {
        	if (rh>=ry && h>rh) {
            	return false;
        	}
    	}
    	return true;
	}
  
/**
* Same as {@link #contains(int,int)}.
*
* @param x the x coordinate to test
* @param y the y coordinate to test
* @return the result of {@link #contains(int,int)}
*/
	public boolean inside(int x,int y)
	{
    	return contains(x,y);
	}
/**
* Determines whether the specified rectangle lies completely
* within this <code>Rectangle</code>.
*
* @param r the <code>Rectangle</code> to test
* @return <code>true</code> if the specified rectangle lies within
*           this <code>Rectangle</code>, false otherwise.
*/
	public boolean contains(Rectangle r)
	{
    	// True only if r lies completely inside this rectangle, not just overlapping it.
    	return contains(r.left,r.top,r.getWidth(),r.getHeight());
	}
}
