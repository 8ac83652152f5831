/*
 * Draws a horizontal bar whose filled width is val/max of its full width, inside a border drawn in
 * two shades of one colour. setValue clamps the value to 0..max, and paint draws nothing while the
 * bar is hidden.
 */
import javax.microedition.lcdui.Graphics;

public class ProgressBar {
    private int x;
    private int y;
    private int width;
    private int height;
    private int min;
    private int max;
    private int val;
    private int r1;
    private int g1;
    private int b1;
    private int r2;
    private int g2;
    private int b2;
    private boolean visible;

    public ProgressBar(int x,int y,int width,int height,
            int r1,int g1,int b1,
            int r2,int g2,int b2,int max) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.min = 0;
        this.max = max;
        // The bar starts full.
        this.val = this.max;
        this.r1 = r1;
        this.g1 = g1;
        this.b1 = b1;
        this.r2 = r2;
        this.g2 = g2;
        this.b2 = b2;
        this.visible = true;
    }
    
    public int getX() {
        return this.x;
    }
    
    public int getY() {
        return this.y;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    public int getValue() {
        return this.val;
    }
    
    public int getMax() {
        return this.max;
    }
    
    public void setX(int x) {
        this.x = x;
    }
    
    public void setY(int y) {
        this.y = y;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
    
    public void setHeight(int height) {
        this.height = height;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public void setBorderColor(int r,int g,int b) {
        this.r1 = r;
        this.g1 = g;
        this.b1 = b;
    }
    
    public void setFillColor(int r,int g,int b) {
        this.r2 = r;
        this.g2 = g;
        this.b2 = b;
    }
    
    public void setValue(int val) {
        this.val = val;
        if (this.val<0) this.val = 0;
        if (this.val>this.max) this.val = this.max;
    }
    
    public void setMax(int max) {
        // Does not clamp the current val again. Only a later setValue is clamped against the new
        // max.
        this.max = max;
    }
    
    public void paint(Graphics g) {
        if (!this.visible)
            return;
        g.setColor(this.r2,this.g2,this.b2);
        // The fill width uses integer division: val 30, width 50 and max 100 give 1500/100 = 15
        // px. A max of 0 throws ArithmeticException here. The fill is offset by one pixel so that
        // it lines up with the border rectangle below.
        g.fillRect(this.x+1,this.y+1,this.val*this.width/this.max,this.height);
        // The top and left edges are drawn at half of each border component, one pixel up and to
        // the left of the full-colour rectangle, which gives a shaded frame.
        g.setColor(this.r1/2,this.g1/2,this.b1/2);
        g.drawLine(this.x,this.y,this.x+this.width,this.y);
        g.drawLine(this.x,this.y,this.x,this.y+this.height);
        g.setColor(this.r1,this.g1,this.b1);
        g.drawRect(this.x+1,this.y+1,this.width,this.height);
    }
}
