import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class myLabel extends Panel {

  myString s = new myString();
  String str = "";
  int yoff = 11;
  int xoff = 0;

  public myLabel(String ss) {
    super();
    str = ss;
  }

  // allow offset param
  public myLabel(String ss, int y) {
    super();
    str = ss;
    yoff = y;
  }

  // allow XY offset param
  public myLabel(String ss, int x, int y) {
    super();
    str = ss;
    xoff = x;
    yoff = y;
  }

  public void paint(Graphics g) {
    s.DrawString(g, str, xoff, yoff);
  }

  /**
   * Stores the text only; it shows at the next paint.
   */
  public void setString(String ss) {
    str = ss;
  }

  /**
   * createImage returns null until the panel is displayable, so measuring works only once it is in
   * a shown container.
   */
  public Dimension getPreferredSize() {
    // measure the string with the graphics of a 1x1 offscreen image
    Image tmp = createImage(1, 1);
    Graphics lg = tmp.getGraphics();
    int w = s.StringWidth(lg, str);
    int h = s.getHeight(lg);
    lg.dispose();
    return new Dimension(w, h);
  }
}
