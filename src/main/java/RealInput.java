class RealInput extends java.awt.event.KeyAdapter
{
    //  real value input validator
    //  allows only BACKSPACE, '0'-'9', '.', '+', '-', 'e', 'E', '\t'
    //  acts on the typed key: a consumed key press still types under X11

    public void keyTyped( java.awt.event.KeyEvent evt )
        {
        char c;

        c = evt.getKeyChar();
        if ( ( c < '0' || c > '9' )
            && c != '+' && c != '-' && c != '.'
            && c != 'e' && c != 'E' && c != '\b' && c != '\t' )
            evt.consume();
        };


};
