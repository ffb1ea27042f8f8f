/**
 * Filters key presses for a signed whole number. Navigation, shift, control, backspace and delete
 * pass untouched. Of the remaining keys, only digits, '+', '-' and tab get through, and everything
 * else is consumed.
 */
class IntegerInput2 extends java.awt.event.KeyAdapter
{
    //  integer value input validator
    //  allows only DELETE, BACKSPACE, and '0'-'9, '+', '-'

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
            case java.awt.event.KeyEvent.VK_BACK_SPACE:  // ok
            case java.awt.event.KeyEvent.VK_DELETE:       // ok
                break;

            default:
                c = evt.getKeyChar();
                // Signs are accepted anywhere and any number of times, so "3-+2" can be typed; the
                // number's format is not checked here.
                if ( ( c < '0' || c > '9' )
                    && c != '+' && c != '-' && c != '\t' )
                    evt.consume();
            }
        };


  };
