/*
 * Key listener that consumes every key press so it is discarded.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class noInput extends KeyAdapter{
	public void keyPressed(KeyEvent evt){
		evt.consume();
	}
}
