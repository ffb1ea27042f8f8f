/*
 * Builds the input panel for a test on a mean: a null-hypothesis mean field, three
 * alternative-hypothesis choices (greater, less, not equal) each beside a read-only field, sample
 * size and sigma fields, and a P_wControls panel created here. Typed values pass through one
 * shared RealInput key filter. Whenever an editable field loses focus, or an alternative is
 * chosen, the panel calls target.updateVals to recompute. Choosing an alternative first writes a
 * tail code into target.dp.Tail.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

class P_DrawControls extends java.awt.Panel
    implements java.awt.event.ItemListener,
               java.awt.event.ActionListener,
               java.awt.event.FocusListener
    {
    /**
     * Owning object whose updateVals, reset, dp and wc this panel uses.
     */
    power target;

    Checkbox lt;
    Checkbox gt;
    Checkbox neq;
    TextField tlt;
    TextField tgt;
    TextField tneq;
    TextField tn;
    TextField mean;
    TextField sigma;
    myLabel llt;
    myLabel lgt;
    myLabel lneg;
    Button update;
    Button reset;
    /**
     * One RealInput instance filters keys for the mean, n and sigma fields.
     */
    RealInput validator = new RealInput();

    java.awt.Font f;    // panel font

    public P_DrawControls( power target )
        {
        this.target = target;

        CheckboxGroup  cbg;

        Panel  p;
        Panel  pa;
        Panel  pa1;
        Panel  pa2;
        Panel  pa3;
        Panel  pb;
        Panel  pb1;
        Panel  pb2;

        cbg = new CheckboxGroup();

        setLayout( new FlowLayout( FlowLayout.CENTER, 10, 10 ) );
        setBackground( Color.white );

        // f has no initializer, so here it is always null and a 12-point plain SansSerif font is
        // built; AWT children without their own font inherit it.
        if ( f == null )
            f = new java.awt.Font( "SansSerif", java.awt.Font.PLAIN, 12 );
        setFont( f );

        //  panel for null hypothesis mean
        p = new Panel();
        p.setLayout( new FlowLayout( FlowLayout.LEFT, 2, 2 ) );
        p.add( new myLabel( "H<sub>0</sub>: &mu; = " ) );
        p.add( mean = new TextField( "0", 3 ) );
        mean.setEditable( true );
        mean.addKeyListener( validator );
        mean.addFocusListener( this );
        add( p );

        //  panel for null hypothesis test conditions
        pa = new Panel();
        pa.setLayout( new GridLayout( 3, 1 ) );
        pa2 = new Panel();
        pa2.setLayout( new FlowLayout( FlowLayout.LEFT, 2, 2 ) );
        // All three checkboxes share cbg, so checking one clears the others; 'greater than' starts
        // checked.
        pa2.add( gt = new Checkbox( " ", true, cbg ) );
        gt.addItemListener( this );
        pa2.add( lgt = new myLabel( "H<sub>a</sub>: &mu; > " ) );
        pa2.add( tgt = new TextField( "0", 3 ) );
        // The alternative-hypothesis value fields are display-only, so the user cannot type into
        // them.
        tgt.setEditable( false );
        pa.add( pa2 );
        pa1 = new Panel();
        pa1.setLayout( new FlowLayout( FlowLayout.LEFT, 2, 2 ) );
        pa1.add( lt = new Checkbox( " ", false, cbg ) );
        lt.addItemListener( this );
        pa1.add( new myLabel( "H<sub>a</sub>: &mu; < " ) );
        pa1.add( tlt = new TextField( "0", 3 ) );
        tlt.setEditable( false );
        pa.add( pa1 );
        pa3 = new Panel();
        pa3.setLayout( new FlowLayout( FlowLayout.LEFT, 2, 2 ) );
        pa3.add( neq = new Checkbox( " ", false, cbg ) );
        neq.addItemListener( this );
        pa3.add( new myLabel( "H<sub>a</sub>: &mu; &ne; " ) );
        pa3.add( tneq = new TextField( "0", 3 ) );
        tneq.setEditable( false );
        pa.add( pa3 );
        add( pa );

        //  add panel for sample size and sigma
        pb = new Panel();
        pb.setLayout( new GridLayout( 2, 1 ) );
        pb2 = new Panel();
        pb2.setLayout( new FlowLayout( FlowLayout.LEFT, 2, 2 ) );
        pb2.add( new myLabel( "    n = " ) );
        pb2.add( tn = new TextField( "10", 6 ) );
        tn.addKeyListener( validator );
        tn.addFocusListener( this );
        pb.add( pb2 );
        pb1 = new Panel();
        pb1.setLayout( new FlowLayout( FlowLayout.LEFT, 2, 2 ) );
        pb1.add( new myLabel( "    &sigma; = " ) );
        pb1.add( sigma = new TextField( "1", 6 ) );
        sigma.addKeyListener( validator );
        sigma.addFocusListener( this );
        pb.add( pb1 );
        add( pb );

        // create the power calculation controls
        target.wc = new P_wControls( target );
        add( target.wc );

          }

    //  override Component paint method. just fill the background white
    public void paint( Graphics g )
        {
        Rectangle r;

        // Fills the whole panel white in its own coordinates, from (0,0) to its width and height,
        // ignoring the bounds' x and y.
        r = getBounds();
        g.setColor( Color.white );
        g.fillRect( 0, 0, r.width, r.height );
        }

    //  unnecessary
    public void focusGained( java.awt.event.FocusEvent evt )
        {}

    //  cause end-of-focus event
    public void focusLost( java.awt.event.FocusEvent evt )
        {
        // Leaving the mean, n or sigma field recomputes, so a typed value takes effect without
        // pressing a button.
        target.updateVals();
        }

    public void itemStateChanged( java.awt.event.ItemEvent evt )
        {
        //  user has changed the Ha type

        if ( evt.getSource() instanceof Checkbox )
            {
            //  set the tail from whichever checkbox is on

            if ( gt.getState() ) target.dp.Tail = 2;
            // Tail codes are 2 for greater, 1 for less and 0 for not equal. With one box on, only
            // one assignment runs; if none is on, Tail keeps its old value.
            if ( lt.getState() ) target.dp.Tail = 1;
            if ( neq.getState() ) target.dp.Tail = 0;

            target.updateVals();
            }
        }

    public void actionPerformed( java.awt.event.ActionEvent evt )
        {
        // Dispatches on the command string: "Update" recomputes, "Reset" calls target.reset, and
        // any other command is ignored.
        String cmd = evt.getActionCommand();

        if ( cmd.equals( "Update" ) )
            {
            target.updateVals();
            }

        if ( cmd.equals( "Reset" ) )
            {
            target.reset();
            }
        }
    }
