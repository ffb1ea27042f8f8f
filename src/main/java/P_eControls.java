/*
 * Shows an Update and a Reset button on a white strip and forwards their clicks to target. Update
 * calls updateVals and Reset calls reset.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;

class P_eControls extends java.awt.Panel
    implements java.awt.event.ActionListener
    {
    power target;

    Button  update;
    Button  reset;

    public P_eControls( power target )
        {
        this.target = target;

        setBackground( Color.white );
        setLayout( new FlowLayout( FlowLayout.CENTER, 10, 5 ) );

        // A Button's action command defaults to its label, so actionPerformed compares against
        // "Update" and "Reset".
        add( update = new Button( "Update" ) );
        update.addActionListener( this );
        add( reset = new Button( "Reset" ) );
        reset.addActionListener( this );
        }

    //  override Component paint method. throw away the paint event
    public void paint( Graphics g )
        {
        }

    public void actionPerformed( java.awt.event.ActionEvent evt )
        {
        String cmd = evt.getActionCommand();

        // Both tests run independently, and a command matching neither does nothing.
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
