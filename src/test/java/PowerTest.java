/*
 * Builds a power applet inside a Frame on the event thread before each test and disposes of it
 * afterwards. The tests drive the controls by calling their listener methods directly with
 * synthetic events, then read the results from fields such as p.dp.Power. Painting goes to an
 * offscreen image, so paint() computes the figures without a visible window. Further tests cover
 * the key filters, myString's text widths, and eval's arithmetic, errors, formatting and fitting.
 */
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PowerTest
    {
    Frame f;
    power p;
    /**
     * Offscreen graphics the size of the frame; painting into it runs all the computation in
     * paint() while drawing nowhere visible.
     */
    Graphics g = new BufferedImage( 700, 560, BufferedImage.TYPE_INT_RGB ).getGraphics();

    /**
     * Like Runnable, but run() may throw, so a job can hold assertions and calls that throw
     * checked exceptions.
     */
    interface Job
        {
        void run() throws Exception;
        }

    //  run a job on the event thread, as the program's controls do
    static void edt( Job job ) throws Throwable
        {
        // A lambda cannot assign a local, so this one-element array carries any throwable from the
        // event thread back to the caller.
        Throwable[] t = new Throwable[ 1 ];
        EventQueue.invokeAndWait( () -> {
            try { job.run(); }
            catch ( Throwable e ) { t[ 0 ] = e; }
            } );
        // Rethrowing here lets JUnit see the original AssertionError rather than one wrapped by
        // invokeAndWait.
        if ( t[ 0 ] != null ) throw t[ 0 ];
        }

    @Before
    public void start() throws Throwable
        {
        edt( () -> {
            f = new Frame();
            p = new power();
            f.add( p );
            // init() comes before start(), in the same order the host frame uses.
            p.init();
            p.start();
            f.pack();
            f.setSize( 700, 560 );
            // Laying out the frame gives p.dp a real size, and paint() takes its drawing width
            // from that size.
            f.validate();
            } );
        }

    @After
    public void stop() throws Throwable
        {
        edt( () -> f.dispose() );
        }

    /**
     * Power is only computed inside paint(), so painting is how the tests read it. If paint()
     * returns early, the old value stays in place.
     */
    double paintedPower()
        {
        p.dp.paint( g );
        return p.dp.Power;
        }

    /**
     * setState() fires no item event, so the listener is called directly with a SELECTED event for
     * the box.
     */
    void choose( Checkbox cb )
        {
        cb.setState( true );
        p.dc.itemStateChanged( new java.awt.event.ItemEvent( cb,
            java.awt.event.ItemEvent.ITEM_STATE_CHANGED, cb, java.awt.event.ItemEvent.SELECTED ) );
        }

    /**
     * The command string is matched by ec's listener; "Update" and "Reset" are the button labels
     * checked in the first test.
     */
    void press( String cmd )
        {
        p.ec.actionPerformed( new java.awt.event.ActionEvent( p.ec,
            java.awt.event.ActionEvent.ACTION_PERFORMED, cmd ) );
        }

    /**
     * A press followed by a release at (x, y). The tests expect y = 4 to step the alpha index up
     * and y = 17 to step it down, clamped to 0..5.
     */
    void click( int x, int y )
        {
        p.wc.ac.mousePressed( new java.awt.event.MouseEvent( p.wc.ac,
            java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false ) );
        p.wc.ac.mouseReleased( new java.awt.event.MouseEvent( p.wc.ac,
            java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false ) );
        }

    //  true when the listener swallows the key event
    static boolean swallows( java.awt.event.KeyListener k, int id, int code, char c )
        {
        // A KEY_TYPED event must carry VK_UNDEFINED as its key code or the constructor throws,
        // which is why callers pass it for typed keys.
        java.awt.event.KeyEvent evt = new java.awt.event.KeyEvent( new TextField(), id, 0, 0, code, c );
        if ( id == java.awt.event.KeyEvent.KEY_TYPED ) k.keyTyped( evt );
        else k.keyPressed( evt );
        return evt.isConsumed();
        }

    @Test
    public void startBuildsControlsPictureAndButtons() throws Throwable
        {
        edt( () -> {
            BorderLayout l = (BorderLayout) p.getLayout();
            assertSame( p.dc, l.getLayoutComponent( BorderLayout.NORTH ) );
            assertSame( p.dp, l.getLayoutComponent( BorderLayout.CENTER ) );
            assertSame( p.ec, l.getLayoutComponent( BorderLayout.SOUTH ) );
            assertSame( p.dc, p.wc.getParent() );
            assertEquals( "Update", p.ec.update.getLabel() );
            assertEquals( "Reset", p.ec.reset.getLabel() );
            // The defaults are mu0 0, n 10, sigma 1, mua 0.316 and alpha 0.05. That gives se =
            // 0.316 and c2 = 1.645 × 0.316 = 0.520, so power = upper((0.520 − 0.316) / 0.316) =
            // upper(0.645) = 0.259.
            assertEquals( 0.259, paintedPower(), 0.001 );
            // paint() stores mu0 in Mean, so Mean is 0 after painting.
            assertEquals( 0.0, p.dp.Mean, 0.0 );
            } );
        }

    @Test
    public void powerForEachAlternative() throws Throwable
        {
        edt( () -> {
            choose( p.dc.lt );
            assertEquals( 1, p.dp.Tail );
            // For mu < mu0, c1 = −0.520, so power = upper((0.316 + 0.520) / 0.316) = upper(2.645)
            // ≈ 0.004.
            assertEquals( 0.004, paintedPower(), 0.001 );
            choose( p.dc.neq );
            assertEquals( 0, p.dp.Tail );
            // The two-sided test splits alpha: c2 = 1.96 × 0.316 = 0.620. That gives upper(0.961)
            // + upper(2.96) ≈ 0.168 + 0.002 = 0.170.
            assertEquals( 0.170, paintedPower(), 0.001 );
            choose( p.dc.gt );
            assertEquals( 2, p.dp.Tail );
            assertEquals( 0.259, paintedPower(), 0.001 );
            p.dc.tn.setText( "40" );
            p.wc.altmean.setText( "0.5" );
            // With n = 40, se = 0.158 and c2 = 0.260, so power = upper((0.260 − 0.5) / 0.158) =
            // upper(−1.52) = 0.935.
            assertEquals( 0.935, paintedPower(), 0.001 );
            choose( p.dc.neq );
            assertEquals( 0.885, paintedPower(), 0.001 );
            } );
        }

    @Test
    public void alphaStepsWithinItsList() throws Throwable
        {
        edt( () -> {
            click( 8, 4 );
            // One step up from the default index 2 gives index 3, and the test paints wc before
            // reading the alpha field, expecting 0.10.
            assertEquals( 3.0, p.wc.ac.value, 0.0 );
            p.wc.paint( g );
            assertEquals( "0.10", p.wc.alpha.getText() );
            // With alpha 0.10, c2 = 1.2816 × 0.316 = 0.405, so power = upper(0.282) = 0.389.
            assertEquals( 0.389, paintedPower(), 0.001 );
            p.wc.ac.value = 0.0;
            // A step down at index 0 and a step up at index 5 both leave the value unchanged.
            click( 8, 17 );
            assertEquals( 0.0, p.wc.ac.value, 0.0 );
            p.wc.ac.value = 5.0;
            click( 8, 4 );
            assertEquals( 5.0, p.wc.ac.value, 0.0 );
            } );
        }

    @Test
    public void updateCapsNAndCopiesTheMean() throws Throwable
        {
        edt( () -> {
            // 250 is above the cap, so Update is expected to write 100 back and copy the mean into
            // the three hypothesis fields.
            p.dc.tn.setText( "250" );
            p.dc.mean.setText( "2.5" );
            press( "Update" );
            assertEquals( "100", p.dc.tn.getText() );
            assertEquals( "2.5", p.dc.tgt.getText() );
            assertEquals( "2.5", p.dc.tlt.getText() );
            assertEquals( "2.5", p.dc.tneq.getText() );
            } );
        }

    @Test
    public void resetRestoresTheDefaults() throws Throwable
        {
        edt( () -> {
            p.dc.mean.setText( "3" );
            p.dc.tn.setText( "20" );
            p.dc.sigma.setText( "2" );
            p.wc.altmean.setText( "4" );
            press( "Update" );
            choose( p.dc.neq );
            click( 8, 4 );
            press( "Reset" );
            assertEquals( "0", p.dc.mean.getText() );
            assertEquals( "0", p.dc.tgt.getText() );
            assertEquals( "0", p.dc.tlt.getText() );
            assertEquals( "0", p.dc.tneq.getText() );
            assertEquals( "10", p.dc.tn.getText() );
            assertEquals( "1", p.dc.sigma.getText() );
            assertEquals( "0.316", p.wc.altmean.getText() );
            assertEquals( "0.05", p.wc.alpha.getText() );
            assertTrue( p.dc.gt.getState() );
            assertFalse( p.dc.lt.getState() );
            assertFalse( p.dc.neq.getState() );
            assertEquals( 2.0, p.wc.ac.value, 0.0 );
            assertEquals( 2, p.dp.Tail );
            // Reset puts Mean back to −1; the paint that follows sets it to mu0 again.
            assertEquals( -1.0, p.dp.Mean, 0.0 );
            assertEquals( 0.259, paintedPower(), 0.001 );
            } );
        }

    @Test
    public void realInputOnTheFieldsLetsOnlyANumberThrough() throws Throwable
        {
        edt( () -> {
            int typed = java.awt.event.KeyEvent.KEY_TYPED;
            int none = java.awt.event.KeyEvent.VK_UNDEFINED;
            for ( TextField t : new TextField[] { p.dc.mean, p.dc.tn, p.dc.sigma, p.wc.altmean } )
                {
                // RealInput is expected to be the first key listener on each numeric field.
                java.awt.event.KeyListener k = t.getKeyListeners()[ 0 ];
                assertTrue( k instanceof RealInput );
                // A letter is consumed, while a digit, '.', '-' and backspace all pass.
                assertTrue( swallows( k, typed, none, 'a' ) );
                for ( char c : "7.-\b".toCharArray() )
                    assertFalse( swallows( k, typed, none, c ) );
                }
            } );
        }

    @Test
    public void otherKeyFiltersSwallowALetterAndPassADigit() throws Throwable
        {
        int pressed = java.awt.event.KeyEvent.KEY_PRESSED;
        int a = java.awt.event.KeyEvent.VK_A;
        int five = java.awt.event.KeyEvent.VK_5;
        java.awt.event.KeyListener[] filters = new java.awt.event.KeyListener[] {
            new IntegerInput(), new IntegerInput2(),
            new IntegerInputPaint( new Panel() ), new RealInputPaint( new Panel() ) };
        for ( java.awt.event.KeyListener k : filters )
            {
            // These filters act on key presses, so each event carries a VK code along with its
            // character.
            assertTrue( swallows( k, pressed, a, 'a' ) );
            assertFalse( swallows( k, pressed, five, '5' ) );
            }
        // noInput consumes every key, digits included.
        assertTrue( swallows( new noInput(), pressed, a, 'a' ) );
        assertTrue( swallows( new noInput(), pressed, five, '5' ) );
        }

    @Test
    public void markupTakesNoWidthAndEntitiesAreOneGlyph()
        {
        myString s = new myString();
        // Markup tags take no width, and an entity is measured as the single glyph it draws.
        assertEquals( s.StringWidth( g, "H0" ), s.StringWidth( g, "H<sub>0</sub>" ) );
        assertEquals( s.StringWidth( g, "\u03BC" ), s.StringWidth( g, "&mu;" ) );
        assertEquals( s.StringWidth( g, "x" ), s.StringWidth( g, "&xbar;" ) );
        assertTrue( new myString().getHeight( g ) > 0 );
        }

    @Test( timeout = 10000 )
    public void evalComputesReportsErrorsFormatsAndFits()
        {
        eval e = new eval();
        // Precedence gives 2 + 12 = 14, and the result string is expected with two decimals.
        e.eval( "2+3*4" );
        assertFalse( e.error );
        assertEquals( 14.0, e.doubleResult, 0.0 );
        assertEquals( "14.00", e.result );
        e.eval( "1/0" );
        assertTrue( e.error );
        assertEquals( "Error - Cannot divide by zero", e.errorMsg );
        e.eval( "(1+2" );
        assertEquals( "Error - Unbalanced parentheses", e.errorMsg );
        e.eval( "erfc(1)" );
        assertFalse( e.error );
        assertEquals( 0.1573, e.doubleResult, 1e-4 );
        // Both juxtaposed numbers and a chained power are expected to be syntax errors.
        for ( String x : new String[] { "2 3", "2^3^2" } )
            {
            e.eval( x );
            assertEquals( "Error - Syntax error", e.errorMsg );
            }
        e.eval( "asin(2)" );
        assertEquals( "Error - Result is not a number", e.errorMsg );
        assertEquals( "NaN", e.result );
        e.eval( "10^400" );
        assertEquals( "Infinity", e.result );
        assertEquals( "-1.50", e.format( -1.5 ) );
        assertEquals( "1.23e+5", e.format( 123456.0 ) );
        assertEquals( "3.14", e.round2sigfig( "3.14159", 3 ) );
        // The points lie on y = 1 + 2x, so the fit should return intercept 1 and slope 2.
        double[] c = e.do_polyfit( new double[] { 0, 1, 2, 3 }, new double[] { 1, 3, 5, 7 }, 4, 2 );
        assertEquals( 1.0, c[ 0 ], 1e-9 );
        assertEquals( 2.0, c[ 1 ], 1e-9 );
        }

    @Test
    public void emptyOrHalfTypedFieldLeavesThePictureOut() throws Throwable
        {
        edt( () -> {
            for ( String[] v : new String[][] { { "", "0.316" }, { "10", "-" } } )
                {
                p.dc.tn.setText( v[ 0 ] );
                p.wc.altmean.setText( v[ 1 ] );
                press( "Update" );
                // −1 serves as a marker: an empty or half-typed field makes parsing fail, paint()
                // returns before setting Power, and the marker survives.
                p.dp.Power = -1;
                assertEquals( -1.0, paintedPower(), 0.0 );
                }
            } );
        }
    }
