/**
* A point with integer coordinates.
*/
public class Point {
		/**
	 	* X coordinate of the point.
		*/
		public int x;
    	/**
	 	* Y coordinate of the point.
		*/
    	public int y; 
	/**
	* Constructs a <code>Point</code> at 0,0.
	*/
	public Point()
	{
		// Fields are public and copied by value; no aliasing is implied.
		x=0;
		y=0;
	}
	/**
	* Constructs a <code>Point</code> from
	* the specified X and Y coordinates.
	*/
	public Point(int px,int py)
	{
		x=px;y=py;
	}
}
