/*
 * Applet that lays out a drawing panel with control rows above and below it. reset and updateVals
 * let the controls restore defaults or push edited values into the display before repainting.
 */
import java.applet.Applet;
import java.awt.BorderLayout;

public class power extends Applet 
{
	P_DrawPanel dp;
	P_DrawControls dc;
	P_wControls wc;
	P_eControls ec;

	protected static final String AppletInfo="Power v1.1, Copyright (c) 2007 by Example Labs. All rights reserved.";

	public void init()
	{
		setLayout(new BorderLayout());
		add("Center",dp=new P_DrawPanel(this));
		add("North",dc=new P_DrawControls(this));
		add("South",ec=new P_eControls(this));
	}
	
	public String getAppletInfo()
	{ return AppletInfo; }
	
	/**
	 * Restores the default form values, tail 2 and mean -1, then repaints.
	 */
	public void reset() {
		dc.mean.setText("0");
		dc.tneq.setText("0");
		dc.tlt.setText("0");
		dc.tgt.setText("0");
		dc.tn.setText("10");
		dc.sigma.setText("1");
		dc.gt.setState(true);
		dc.neq.setState(false);
		dc.lt.setState(false);
		wc.alpha.setText("0.05");
		wc.ac.value=2D;
		wc.altmean.setText("0.316");
		dp.Tail=2;
		dp.Mean=-1;
		dp.repaint();
	}
	
	public void updateVals() {
		String tmp = dc.mean.getText();
		if (tmp.length()!=0){
		  dc.tneq.setText(tmp);
		  dc.tlt.setText(tmp);
		  dc.tgt.setText(tmp);
		}
		tmp = dc.tn.getText();
		if (tmp.length()!=0){
		  // Non-numeric text makes Double.valueOf throw NumberFormatException; values over 100
		  // rewrite the field to 100.
		  double n = Double.valueOf(tmp).doubleValue();
		  if(n>100.0){
				n=100.0;
				dc.tn.setText("100");
		  }
		}
		dp.repaint();
	}
}
