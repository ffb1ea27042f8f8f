import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Alpha and alternative mean controls. Alpha is chosen from a fixed list with the plus/minus
 * control and is not typed.
 */
class P_wControls extends java.awt.Panel
    implements java.awt.event.FocusListener
    {
    power target;

    TextField  alpha;
    TextField  altmean;
    Font f;    // panel font

    // list of alpha values for legal tests on the panel
    protected static final double [] alphaVals = new double []
        { 0.001, 0.01, 0.05, 0.1, 0.25, 0.50 };
    /**
     * Must stay index-aligned with alphaVals; both hold six entries, indexed 0 to 5.
     */
    protected static final String [] alphaStrs = new String []
        { "0.001", "0.01", "0.05", "0.10", "0.25", "0.5" };

    plus_minus_control ac;
    RealInput validator = new RealInput();

    public P_wControls( power target )
        {
        this.target = target;

        Panel pb3, pb4;

        setBackground( Color.white );

        if ( f == null )
            f = new java.awt.Font( "SansSerif", java.awt.Font.PLAIN, 12 );
        setFont( f );
        // Two rows: alpha above, the alternative mean below.
        setLayout( new GridLayout( 2, 1 ) );

        //  panel for alpha
        pb3 = new Panel();
        pb3.setLayout( new FlowLayout( FlowLayout.LEFT, 2, 2 ) );
        pb3.add( new myLabel( "      &alpha; = " ) );
        pb3.add( alpha = new TextField( "0.05", 6 ) );
        pb3.add( new myLabel( " " ) );
        // paint and focusLost index alphaStrs with (int) ac.value, so the value must stay within
        // 0..5. Index 2 gives "0.05", which matches the field's initial text.
        pb3.add( ac = new plus_minus_control( this, 2.0, 1.0, 0.0, 5.0 ) );
        // Read-only, so alpha text comes only from the list.
        alpha.setEditable( false );
        alpha.addFocusListener( this );
        add( pb3 );

        //  panel for the alternative mean
        pb4 = new Panel();
        pb4.setLayout( new FlowLayout( FlowLayout.LEFT, 2, 2 ) );
        pb4.add( new myLabel( " alt. &mu; = " ) );
        pb4.add( altmean = new TextField( "0.316", 6 ) );
        altmean.addKeyListener( validator );
        altmean.addFocusListener( this );
        add( pb4 );
    	}

    //  override Component paint method to compute the new panel values
    public void paint( Graphics g )
        {
        // read alpha from the control
        alpha.setText( alphaStrs[ (int) ac.value ] );
        // compute the new panel values
        target.updateVals();
        }

    //  unnecessary
    public void focusGained( java.awt.event.FocusEvent evt )
        {}

    //  cause end-of-focus event
    public void focusLost( java.awt.event.FocusEvent evt )
        {
        // read alpha from the control
        alpha.setText( alphaStrs[ (int) ac.value ] );
        // compute the new panel values
        target.updateVals();
        }
    }
