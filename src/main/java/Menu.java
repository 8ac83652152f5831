import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
*  A simple menu, centred in a rectangle.
* Stores strings, navigates within the options, and boolean showFirstItem (if true, selection starts with first index 0,
* else the first string is not shown)
**/

public class Menu {
	private String[] items;
	private int itemCount;
	public int selected=0;
	
	private Rectangle bounds;
	private Font font;
	private int reserved,textY;
	private final int spacing=5;
	public boolean showFirstItem=false;
	//constructor
	public Menu(String[] items,int itemCount,Rectangle bounds,Font font)
	{
		this.items=items;
		this.itemCount=itemCount;
		this.bounds=bounds;
		this.font=font;
		showFirstItem=false;
		// showFirstItem is false at this point; if callers set it later, they must call reset to
		// lay out the text again.
		computeTextY();
		reset();
	}
	
	public void reset()
	{
		if(showFirstItem)
			this.selected=0;//first is shown
		else
			this.selected=1;//collapse the first
        computeTextY();
	}
	
	private void computeTextY()
	{
		if(showFirstItem)
			this.textY=(bounds.getHeight()-(font.getHeight()*(itemCount)+spacing*(itemCount-1)))/2;
		else
			this.textY=(bounds.getHeight()-(font.getHeight()*(itemCount-1)+spacing*(itemCount-2)))/2;//collapse the first
		this.textY+=bounds.top;
	}
	
	//method to handle selection relative to a canvas
	public void handleInput(RabbitGameCanvas c) 
	{
		if(showFirstItem)
			{
				// Each flag is cleared as it is read, so one key press moves or fires once.
				if(c.keyConsumed[RabbitGameCanvas.KEY_UP]) //Up
				{
					c.keyConsumed[RabbitGameCanvas.KEY_UP]=false;
					selected--;
					if(selected<0)//First is the index 0
						selected=(itemCount-1);
				}
				if(c.keyConsumed[RabbitGameCanvas.KEY_DOWN]) //Down
				{
					c.keyConsumed[RabbitGameCanvas.KEY_DOWN]=false;
					selected++;
					if(selected>=itemCount)
						selected=0;
				}
				
				if(c.keyConsumed[RabbitGameCanvas.KEY_FIRE]) { //Select or fire
					c.keyConsumed[RabbitGameCanvas.KEY_FIRE]=false;
					c.handleMenuAction(selected);
				}
			}
			else
			{	
				if(c.keyConsumed[RabbitGameCanvas.KEY_UP]) //Up
				{
					c.keyConsumed[RabbitGameCanvas.KEY_UP]=false;
					selected--;
					if(selected<1)//First is the selection, but not the index
						selected=(itemCount-1);
				}
				if(c.keyConsumed[RabbitGameCanvas.KEY_DOWN]) //Down
				{
					c.keyConsumed[RabbitGameCanvas.KEY_DOWN]=false;
					selected++;
					if(selected>=itemCount)
						selected=1;
				}
				
				if(c.keyConsumed[RabbitGameCanvas.KEY_FIRE]) { //Select or fire
					c.keyConsumed[RabbitGameCanvas.KEY_FIRE]=false;
					c.handleMenuAction(selected);
				}
			}
    
	}
	
	//Paint method
	public void paint(Graphics g) 
	{
	
		int currentY = textY;
		int x;
		int first=1;//first element to paint
		if(showFirstItem)
			first=0;
        
		for(int i=first; i<itemCount; i++) 
		{
			x =bounds.left+ (bounds.getWidth() - font.stringWidth(items[i])) / 2;
			
			g.setFont(font);
            
            if(i==selected)
            {
            	g.setColor(64, 64, 64);
                // Each item is drawn twice, offset by one pixel, to give a shadow effect.
                g.drawString(items[i], x, currentY, Graphics.TOP | Graphics.LEFT);
            	g.setColor(255,255,255);
            	g.drawString(items[i], x+1, currentY+1, Graphics.TOP | Graphics.LEFT);
            }
            else//Not selected
            {
            	g.setColor(64, 64, 0);
                g.drawString(items[i], x, currentY, Graphics.TOP | Graphics.LEFT);
                g.setColor(200, 200, 200);
                g.drawString(items[i], x+1, currentY+1, Graphics.TOP | Graphics.LEFT);
            }
			// Keeps the same step as computeTextY so the text stays centred.
			currentY += (font.getHeight() + spacing);
		}
		}
}
