/*
 * A small spin control: a plus button above a minus button that change a public value by a fixed
 * step. A mouse press marks a button pressed when the pointer is inside its rectangle and the
 * limit allows it. Dragging clears or restores that press. Releasing applies the step, clamps to
 * the limit, sets hit and repaints. Painting goes through an off-screen image and then asks the
 * owning panel to repaint so it can show the new value. Callers read value and hit; nothing here
 * clears hit.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class plus_minus_control extends Canvas implements MouseListener, MouseMotionListener{
	
	/**
	 * Greys for the raised face, the pressed face, dark shadows and the disabled outline.
	 */
	protected static final Color ColorltGray=new Color(221,221,221);
	protected static final Color ColordarkGray=new Color(102,102,102);
	protected static final Color ColordarkerGray=new Color(68,68,68);
	protected static final Color ColorlessdarkGray=new Color(136,136,136);
	
	boolean plus_pressed=false;
	boolean minus_pressed=false;
	boolean plus_disable=false;
	boolean minus_disable=false;
	public boolean disable_upper=false;
	public boolean disable_lower=false;
	public boolean hit=false;
	
	/**
	 * Button hit rectangles; the tests are strict, so plus responds to x 1–15, y 1–7 and minus to
	 * x 1–15, y 13–21.
	 */
	int plus_left,plus_right,plus_top,plus_bottom;
	int minus_left,minus_right,minus_top,minus_bottom;
	
	/**
	 * Created on the first paint at the component's size and reused afterwards.
	 */
	private Image buff_image=null;
	
	Panel thePanel;
	public double value;
	double step;
	double lower;
	double upper;
	
	/*
	* buttons for increasing or decreasing value by one step with limits
	*/
	plus_minus_control(Panel panel, double value, double step, double lower, double upper){
		addMouseListener(this);
		addMouseMotionListener(this);
		thePanel=panel;
		this.value=value;
		this.step=step;
		this.lower=lower;
		this.upper=upper;
		// Limits are active here, so plus is refused once value reaches upper and minus once it
		// reaches lower.
		disable_upper=false;
		disable_lower=false;
		plus_left=0;
		plus_right=16;
		plus_top=0;
		plus_bottom=8;
		minus_left=0;
		minus_right=16;
		minus_top=12;
		minus_bottom=22;
	}
	
	/*
	* buttons for increasing or decreasing value by one step
	*/
	plus_minus_control(Panel panel, double value0, double step0){
		addMouseListener(this);
		addMouseMotionListener(this);
		thePanel=panel;
		value=value0;
		step=step0;
		// With the limits disabled, both buttons work at any value; lower and upper stay 0.
		disable_upper=true;
		disable_lower=true;
		plus_left=0;
		plus_right=16;
		plus_top=0;
		plus_bottom=8;
		minus_left=0;
		minus_right=16;
		minus_top=12;
		minus_bottom=22;
	}
	
	/**
	 * Leaving a button while dragging clears its pressed state, so releasing outside changes
	 * nothing; coming back presses it again only when the value is inside the limit.
	 */
	public void mouseDragged(MouseEvent evt){
		int y=evt.getY();
		int x=evt.getX();
		if((x>plus_left)&&(x<plus_right)&&(y>plus_top)&&(y<plus_bottom)){
			if(value<upper){
				plus_pressed=true;
				repaint();
			}
		} else {
			plus_pressed=false;
			repaint();
		}
		if((x>minus_left)&&(x<minus_right)&&(y>minus_top)&&(y<minus_bottom)){
			if(value>lower){
				minus_pressed=true;
				repaint();
			}
		} else {
			minus_pressed=false;
			repaint();
		}
	}
	public void mouseMoved(MouseEvent evt){}
	public void mouseClicked(MouseEvent evt){}
	public void mouseEntered(MouseEvent evt){}
	public void mouseExited(MouseEvent evt){}

	public void mousePressed(MouseEvent evt){
		int y=evt.getY();
		int x=evt.getX();
		if((x>plus_left)&&(x<plus_right)&&(y>plus_top)&&(y<plus_bottom)&&((value<upper)||(disable_upper))){
			plus_pressed=true;
			repaint();
		} else if((x>minus_left)&&(x<minus_right)&&(y>minus_top)&&(y<minus_bottom)&&((value>lower)||(disable_lower))){
			minus_pressed=true;
			repaint();
		}
	}

	public void mouseReleased(MouseEvent evt){
		if (plus_pressed){
			value+=step;
			// Step, then clamp: value 0.9 with step 0.2 and upper 1 gives 1.1, which is clamped to
			// 1.0.
			if((value>upper)&&(!disable_upper))value=upper;
			plus_pressed=false;
			hit=true;
			repaint();
		} else if (minus_pressed){
			value-=step;
			if((value<lower)&&(!disable_lower))value=lower;
			minus_pressed=false;
			hit=true;
			repaint();
		}
	}

	public void paint(Graphics g){
		if(buff_image==null)
			buff_image=createImage(getSize().width, getSize().height);
		Graphics bg=buff_image.getGraphics();
		bg.setColor(Color.white);
		bg.fillRect(0,0,getSize().width,getSize().height);

		// Each button has three looks: pressed (dark face with shadows swapped), greyed at its
		// limit with no shadow, and raised.
		if(plus_pressed){
			bg.setColor(ColordarkGray);
			bg.fillRoundRect(0,0,16,10,7,7);
			bg.setColor(Color.black);
			bg.drawRoundRect(0,0,16,10,7,7);
			bg.setColor(Color.white);
			bg.drawLine(6,5,10,5);
			bg.drawLine(8,3,8,7); 			//plus
			bg.setColor(ColordarkerGray);
			bg.drawLine(2,1,14,1);
			bg.drawLine(1,2,1,8); 			//Shadow
			bg.setColor(ColorlessdarkGray);
			bg.drawLine(2,9,14,9);
			bg.drawLine(15,8,15,2);
		} else if((value>=upper)&&(!disable_upper)) {
			bg.setColor(ColorltGray);
			bg.fillRoundRect(0,0,17,11,7,7);
			bg.setColor(ColorlessdarkGray);
			bg.drawRoundRect(0,0,16,10,7,7);
			bg.drawLine(6,5,10,5);
			bg.drawLine(8,3,8,7); 			//plus
		} else {
			bg.setColor(ColorltGray);
			bg.fillRoundRect(0,0,16,10,7,7);
			bg.setColor(Color.black);
			bg.drawRoundRect(0,0,16,10,7,7);
			bg.drawLine(6,5,10,5);
			bg.drawLine(8,3,8,7); 			//plus
			bg.setColor(Color.white);
			bg.drawLine(2,1,14,1);
			bg.drawLine(1,2,1,8);	 		//Shadow
			bg.setColor(ColordarkGray);
			bg.drawLine(2,9,14,9);
			bg.drawLine(15,8,15,2);
		}
		
		if(minus_pressed){
			bg.setColor(ColordarkGray);
			bg.fillRoundRect(0,12,16,10,7,7);
			bg.setColor(Color.black);
			bg.drawRoundRect(0,12,16,10,7,7);
			bg.setColor(Color.white);
			bg.drawLine(6,17,10,17);		//minus
			bg.setColor(ColordarkerGray);
			bg.drawLine(2,13,14,13);
			bg.drawLine(1,14,1,20); 		//Shadow
			bg.setColor(ColorlessdarkGray);
			bg.drawLine(2,21,14,21);
			bg.drawLine(15,20,15,14);
		} else if((value<=lower)&&(!disable_lower)) {
			bg.setColor(ColorltGray);
			bg.fillRoundRect(0,12,17,11,7,7);
			bg.setColor(ColorlessdarkGray);
			bg.drawRoundRect(0,12,16,10,7,7);
			bg.drawLine(6,17,10,17); 		//minus
		} else {
			bg.setColor(ColorltGray);
			bg.fillRoundRect(0,12,16,10,7,7);
			bg.setColor(Color.black);
			bg.drawRoundRect(0,12,16,10,7,7);
			bg.drawLine(6,17,10,17); 		//minus
			bg.setColor(Color.white);
			bg.drawLine(2,13,14,13);
			bg.drawLine(1,14,1,20); 		//Shadow
			bg.setColor(ColordarkGray);
			bg.drawLine(2,21,14,21);
			bg.drawLine(15,20,15,14);
		}
		g.drawImage(buff_image,0,0,this);
		bg.dispose();
		// The owning panel repaints after every paint so it can show the current value.
		thePanel.repaint();
	}
	/**
	 * Skips the default background clear, because paint covers the whole area from the buffer.
	 */
	public void update(Graphics g){
		paint(g);
	}
	
	/**
	 * Fits both 16x10 buttons, stacked at y 0 and 12, with a small margin.
	 */
	public Dimension getPreferredSize()	{
		return new Dimension(18,24);
	 }
	
}
