//  Stands in for the applet's host (a browser's applet plug-in or appletviewer):
//  a Frame that holds a new power, starts it, and exits when it is closed.
//  Run after the build:  java -cp target/classes examples/AppletFrame.java

import java.awt.Frame;

public class AppletFrame
    {
    public static void main( String[] args )
        {
        Frame f = new Frame( "Power" );
        power p = new power();

        f.add( p );
        p.init();
        p.start();
        f.setSize( 700, 560 );
        f.addWindowListener( new java.awt.event.WindowAdapter()
            {
            public void windowClosing( java.awt.event.WindowEvent evt )
                {
                System.exit( 0 );
                }
            } );
        f.setVisible( true );
        }
    }
