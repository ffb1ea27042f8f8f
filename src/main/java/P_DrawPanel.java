import java.awt.Color;
import java.awt.Graphics;

class P_DrawPanel extends java.awt.Panel
    {
    power target;

    int Tail = 2;       //  2: Ha mu > mu0, 1: Ha mu < mu0, 0: Ha mu != mu0
    double Mean = -1;   //  H0 mean drawn with last
    double Power;       //  power of the test drawn with last

    protected static final Color AlphaFill = new Color( 153, 153, 255 );
    protected static final Color PowerFill = new Color( 255, 187, 187 );

    eval ev = new eval();
    myString ms = new myString();

    public P_DrawPanel( power target )
        {
        this.target = target;

        setBackground( Color.white );
        }

    //  upper tail probability P( Z > z ) of the standard normal
    double upper( double z )
        {
        return ev.erfc( z / Math.sqrt( 2.0 ) ) / 2.0;
        }

    //  upper-p point of the standard normal, by bisection on upper()
    double z( double p )
        {
        double lo = -10.0, hi = 10.0, m = 0.0;

        for ( int i = 0; i < 60; i++ )
            {
            m = ( lo + hi ) / 2.0;
            if ( upper( m ) > p ) lo = m;
            else hi = m;
            }
        return m;
        }

    //  height in pixels of a normal curve with mean m, scaled to peak at h
    int height( double x, double m, double se, int h )
        {
        return (int) ( h * Math.exp( -0.5 * ( x - m ) * ( x - m ) / ( se * se ) ) );
        }

    //  override Component paint method. read the controls, compute and draw
    public void paint( Graphics g )
        {
        double mu0, n, sigma, mua, alpha, se, c1, c2, lo, hi, x;
        int w, top, base, i, px, y0, ya, last0 = 0, lasta = 0;
        String s;

        //  leave the picture out while a field is not a number
        try
            {
            mu0 = Double.valueOf( target.dc.mean.getText() ).doubleValue();
            n = Double.valueOf( target.dc.tn.getText() ).doubleValue();
            sigma = Double.valueOf( target.dc.sigma.getText() ).doubleValue();
            mua = Double.valueOf( target.wc.altmean.getText() ).doubleValue();
            }
        catch ( NumberFormatException e )
            {
            return;
            }
        if ( !( n > 0 && sigma > 0 ) )
            return;

        Mean = mu0;
        alpha = P_wControls.alphaVals[ (int) target.wc.ac.value ];
        se = sigma / Math.sqrt( n );

        //  critical values of xbar, c1 below mu0 and c2 above it
        c1 = mu0 - z( Tail == 0 ? alpha / 2.0 : alpha ) * se;
        c2 = mu0 + mu0 - c1;

        //  power: probability of the rejection region when mu is mua
        Power = 0;
        if ( Tail != 1 ) Power += upper( ( c2 - mua ) / se );
        if ( Tail != 2 ) Power += upper( ( mua - c1 ) / se );

        w = getSize().width - 40;
        top = 40;
        base = getSize().height - 30;
        lo = Math.min( mu0, mua ) - 4.0 * se;
        hi = Math.max( mu0, mua ) + 4.0 * se;

        //  one pixel column at a time: fill the power under the alternative,
        //  alpha under H0, then draw both curves up to this column
        for ( i = 0; i <= w; i++ )
            {
            x = lo + i * ( hi - lo ) / w;
            y0 = base - height( x, mu0, se, base - top );
            ya = base - height( x, mua, se, base - top );
            if ( ( Tail != 1 && x > c2 ) || ( Tail != 2 && x < c1 ) )
                {
                g.setColor( PowerFill );
                g.drawLine( 20 + i, base, 20 + i, ya );
                g.setColor( AlphaFill );
                g.drawLine( 20 + i, base, 20 + i, y0 );
                }
            if ( i > 0 )
                {
                g.setColor( Color.blue );
                g.drawLine( 19 + i, last0, 20 + i, y0 );
                g.setColor( Color.red );
                g.drawLine( 19 + i, lasta, 20 + i, ya );
                }
            last0 = y0;
            lasta = ya;
            }

        //  the xbar axis with labelled ticks, and a line at each critical value
        g.setColor( Color.black );
        g.drawLine( 20, base, 20 + w, base );
        ev.precision = 2;
        for ( i = 1; i < 10; i += 2 )
            {
            px = 20 + w * i / 10;
            s = ev.format( lo + i * ( hi - lo ) / 10.0 );
            g.drawLine( px, base, px, base + 4 );
            ms.DrawString( g, s, px - ms.StringWidth( g, s ) / 2, base + 18 );
            }
        ms.DrawString( g, "&xbar;", 24 + w - ms.StringWidth( g, "&xbar;" ), base - 4 );
        px = 20 + (int) ( ( c1 - lo ) / ( hi - lo ) * w );
        if ( Tail != 2 ) g.drawLine( px, top - 5, px, base );
        px = 20 + (int) ( ( c2 - lo ) / ( hi - lo ) * w );
        if ( Tail != 1 ) g.drawLine( px, top - 5, px, base );

        //  the critical values, alpha, beta and the power
        ev.precision = 3;
        if ( Tail == 2 ) s = "&xbar; > " + ev.format( c2 );
        else if ( Tail == 1 ) s = "&xbar; < " + ev.format( c1 );
        else s = "&xbar; < " + ev.format( c1 ) + " or &xbar; > " + ev.format( c2 );
        ms.DrawString( g, "reject H<sub>0</sub> if " + s
            + "     &alpha; = " + ev.format( alpha )
            + "     &beta; = " + ev.format( 1.0 - Power )
            + "     power at &mu; = " + ev.format( mua ) + ": " + ev.format( Power ), 10, 20 );
        }
    }
