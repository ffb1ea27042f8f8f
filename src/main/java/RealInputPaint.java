/*
 * Key filter for a real-number field that also repaints a given panel when an editing key is
 * accepted. Backspace and delete repaint, and navigation, shift and control pass without repaint.
 * Any other key repaints if its character is a digit, sign, point, exponent letter, backspace or
 * tab, and is consumed otherwise.
 */
import java.awt.Panel;

class RealInputPaint extends java.awt.event.KeyAdapter
{
    //  real value input validator
    //  allows only DELETE, BACKSPACE, '0'-'9', '.', '+', '-', 'e', 'E', '\t'
    //  causes panel repaint after consumable input

    Panel thePanel;

    public RealInputPaint( Panel p )
        {
        super();
        // Must be non-null, since every accepted edit calls repaint on it.
        thePanel = p;
        };

    public void keyPressed( java.awt.event.KeyEvent evt )
        {
        char c;

        switch ( evt.getKeyCode() )
            {
            case java.awt.event.KeyEvent.VK_CONTROL:
            case java.awt.event.KeyEvent.VK_SHIFT:
            case java.awt.event.KeyEvent.VK_UP:
            case java.awt.event.KeyEvent.VK_DOWN:
            case java.awt.event.KeyEvent.VK_LEFT:
            case java.awt.event.KeyEvent.VK_RIGHT:
                break;

            case java.awt.event.KeyEvent.VK_BACK_SPACE:   // ok
            case java.awt.event.KeyEvent.VK_DELETE:       // ok
                thePanel.repaint();
                break;

            default:
                c = evt.getKeyChar();
                // Characters are checked one at a time, not as a whole number: "1.5e-3" passes,
                // but so does "1..e".
                if ( ( c >= '0' && c <= '9' )
                    || c == '+' || c == '-' || c == '.'
                    || c == 'e' || c == 'E' || c == '\b' || c == '\t' )
                    thePanel.repaint();
                else
                    evt.consume();
                break;
            }
        };


};
