/*
 * Renders a string with simple tags and entities onto an AWT Graphics, or measures its pixel width
 * without drawing. DrawString and StringWidth store the text and start point in fields, then both
 * call Draw. Draw first rewrites each tag into one control character. It then walks the result one
 * character at a time, switching font style, moving the pen for superscripts, subscripts and line
 * breaks, and drawing lines for underline and overline. The pen position, last glyph width and
 * current font parts live in fields, so each call overwrites the state left by the previous one.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/*
 * Draws strings with simple markup: <b>, <i>, <u>, <p>, <bs>, <sub>, <sup>,
 * <overline> and the entities &xbar; &xhat; &deg; &alpha; &beta; &mu; &rho;
 * &sigma; &harr; &ne;
 */
public class myString{ 
	/**
	 * Control codes are small char values that replace the tags before drawing; any such character
	 * already in the input is treated as a control too.
	 */
	protected static final int BoldOn=1;
	protected static final int BoldOff=2;
	protected static final int UnderlineOn=3;
	protected static final int UnderlineOff=4;
	protected static final int ItalicOn=5;
	protected static final int ItalicOff=6;
	protected static final int Xbar=7;
	protected static final int BS=8;
	protected static final int SupOn=9;
	protected static final int SupOff=10;
	protected static final int OverlineOn=11;
	protected static final int OverlineOff=12;
	protected static final int CR=13;
	protected static final int ExtendOn=14;
	protected static final int ExtendOff=15;
	protected static final int SubOn=16;
	protected static final int SubOff=17;
	protected static final int Xhat=18;

	/**
	 * Multiplier for line spacing on <p> and for the height returned by getHeight; with 1.2 and a
	 * 12-point font, a <p> moves down (int)(14.4)=14 pixels.
	 */
	public double leading=1.2;

	/**
	 * Width of the last drawn glyph, used by <bs> to step back; it survives between calls, so a
	 * leading <bs> uses the previous string's last width.
	 */
	int lastw=0;
	
	/**
	 * Font name, style and size of the current character, written by Draw and read by getHeight.
	 */
	String name;
	int style;
	int size;
	String theStr;
	int x0;
	int y0;
	/**
	 * Span of the open underline or overline run; only ordinary characters extend endX.
	 */
	int beginX;
	int endX;
	
	public myString(){
	}
	
	public void DrawString(Graphics g, String theStr, int x, int y){
		this.theStr=theStr;
		this.x0=x;
		this.y0=y;
		Draw(g,false);
	}
	
	/**
	 * Measures from origin 0,0; the result is the sum of glyph widths plus one pixel per glyph, so
	 * "ab" with widths 6 and 7 gives 15.
	 */
	public int StringWidth(Graphics g, String theStr){
		this.theStr=theStr;
		this.x0=0;
		this.y0=0;
		return Draw(g,true);
	}
	
	public int Draw(Graphics g, boolean WIDTHONLY){
		int widthstring=0,w=0;
		Font cf=g.getFont();
		String fontname=cf.getName();
		int fontsize=cf.getSize();
		FontMetrics fm=g.getFontMetrics(cf);
		char carray[]=new char[1];
		boolean lastwasItalic=false;
		boolean UNDERLINE=false;
		boolean OVERLINE=false;
		boolean BOLDFONT=false;
		boolean ITALICFONT=false;
		boolean changed=true;
		char c;
		// An empty string returns 0 before any font is changed.
		if(theStr.length()<=0){return widthstring;}
		lastwasItalic=false;
		
		if(x0<0)x0=0; //offscreen
		if(y0<0)y0=0; //offscreen
		// Taken after clamping, so each <p> returns to the clamped left edge.
		int startX=x0;
		// replace tags and entities with single control characters
		if(theStr.indexOf("<")>=0){
			theStr=strstrSwap(theStr, "<b>",				""+(char)BoldOn);
			theStr=strstrSwap(theStr, "</b>",			""+(char)BoldOff);
			theStr=strstrSwap(theStr, "<i>",			""+(char)ItalicOn);
			theStr=strstrSwap(theStr, "</i>",			""+(char)ItalicOff);
			theStr=strstrSwap(theStr, "<u>",			""+(char)UnderlineOn);
			theStr=strstrSwap(theStr, "</u>", 			""+(char)UnderlineOff);
			theStr=strstrSwap(theStr, "<p>",			""+(char)CR);
			theStr=strstrSwap(theStr, "<bs>",			""+(char)BS);
			theStr=strstrSwap(theStr, "<sub>",			""+(char)SubOn);
			theStr=strstrSwap(theStr, "</sub>",			""+(char)SubOff);
			theStr=strstrSwap(theStr, "<sup>",			""+(char)SupOn);
			theStr=strstrSwap(theStr, "</sup>",			""+(char)SupOff);
			theStr=strstrSwap(theStr, "<overline>",		""+(char)OverlineOn);
			theStr=strstrSwap(theStr, "</overline>",	""+(char)OverlineOff);
		}
		if(theStr.indexOf("&")>=0){
			// Only &xbar; and &xhat; become control codes; the other entities become Unicode
			// characters that go through the default branch.
			theStr=strstrSwap(theStr, "&xbar;",	""+(char)Xbar);
			theStr=strstrSwap(theStr, "&xhat;",	""+(char)Xhat);
			theStr=strstrSwap(theStr, "&deg;",	""+'\u00B0');
			theStr=strstrSwap(theStr, "&alpha;",""+'\u03B1');
			theStr=strstrSwap(theStr, "&beta;",	""+'\u03B2');
			theStr=strstrSwap(theStr, "&mu;",	""+'\u03BC');
			theStr=strstrSwap(theStr, "&rho;",	""+'\u03C1');
			theStr=strstrSwap(theStr, "&sigma;",""+'\u03C3');
			theStr=strstrSwap(theStr, "&harr;",	""+'\u2194');	
			theStr=strstrSwap(theStr, "&ne;",	""+'\u2260');
		}

		for(int i=0; i<theStr.length(); i++){
			c=theStr.charAt(i);
			String s=""+c;
			size=fontsize;
			name=fontname;
			style=0; //plain
			if(BOLDFONT&&ITALICFONT){
				style=Font.BOLD+Font.ITALIC; //bolditalic
			} else if(BOLDFONT){
				style=Font.BOLD; //bold
			}else if(ITALICFONT){
				style=Font.ITALIC; //italic
			}
			// A style change made by a control character takes effect here, at the start of the
			// next character, so a new font is built only when a flag has flipped.
			if(changed){
				Font f=new Font(name, style, size);
				fm=g.getFontMetrics(f);
				g.setFont(f);
				changed=false;
			}

			switch(c){
			case BoldOn:
				BOLDFONT=true;
				changed=true;
				break;
			case BoldOff:
				BOLDFONT=false;
				changed=true;
				break;
			case UnderlineOn:
				UNDERLINE=true;
				beginX=x0;
				endX=x0;
				break;
			case UnderlineOff:
				UNDERLINE=false;
				// The underline sits 2 pixels below the baseline, from beginX to endX-1, which
				// drops the trailing one-pixel gap.
				if(!WIDTHONLY)g.drawLine(beginX,y0+2,endX-1,y0+2);
				break;
			case ItalicOn:
				ITALICFONT=true;
				changed=true;
				break;
			case ItalicOff:
				ITALICFONT=false;
				changed=true;
				break;
			case Xbar:
				w=fm.stringWidth("x");
				lastw=w;
				widthstring=widthstring+w+1;
				if(!WIDTHONLY){
					carray[0]='x';
					g.drawChars(carray,0,1,x0,y0);
					// The bar is three quarters of the ascent high and inset by w/8; with ascent
					// 12 and w 8 it sits 9 pixels up, from x0+1 to x0+6.
					int h=fm.getAscent()*3/4;
						if(h==0)h=1;
					int j=w/8;
						if(j==0)j=1;
					g.drawLine(x0+j,y0-h,x0+w-j-j,y0-h);
					if(BOLDFONT)
						g.drawLine(x0+j,y0-h+1,x0+w-j-j,y0-h+1);
				}
				x0=x0+w+1;
				break;
			case BS:
				// Undoes the last glyph's advance in both pen position and measured width, so the
				// next character overprints it.
				x0=x0-lastw-1;
				widthstring=widthstring-lastw-1;
				break;
			case SupOn:
				// Raises the baseline by half the current line height less 2, so a getHeight of 18
				// lifts it 7 pixels; SupOff reverses this exactly only if the font is unchanged in
				// between.
				y0=y0-getHeight(g)/2+2;
				// After an italic glyph the superscript starts 2 pixels further right; SupOff does
				// not undo this shift.
				if(lastwasItalic) x0+=2;
				break;
			case SupOff:
				y0=y0+getHeight(g)/2-2;
				break;
			case OverlineOn:
				OVERLINE=true;
				beginX=x0;
				endX=x0;
				break;
			case OverlineOff:
				OVERLINE=false;
				// The overline is drawn fontsize-2 pixels above the baseline.
				if(!WIDTHONLY)g.drawLine(beginX,y0-fontsize+2,endX-1,y0-fontsize+2);
				break;
			case CR:
				x0=startX;
				y0=y0+(int)(leading*fontsize);
				break;
			case SubOn:
				y0=y0+getHeight(g)/2-2;
				break;
			case SubOff:
				y0=y0-getHeight(g)/2+2;
				break;
			case Xhat:
				w=fm.stringWidth("x");
				lastw=w;
				widthstring=widthstring+w+1;
				if(!WIDTHONLY){
					carray[0]='x';
					g.drawChars(carray,0,1,x0,y0);
					// The circumflex is drawn over the x at the same origin, with no extra
					// advance.
					carray[0]='\u02C6';
					g.drawChars(carray,0,1,x0,y0);
				}
				x0=x0+w+1;
				break;
			default:
				if(!WIDTHONLY){
					carray[0]=c;
					g.drawChars(carray,0,1,x0,y0);
				}
				w=fm.stringWidth(s);
				lastw=w;
				widthstring=widthstring+w+1;
				if((UNDERLINE||OVERLINE)&&(!WIDTHONLY)){
					endX=endX+w+1;
				}
				x0=x0+w+1;
				if(ITALICFONT) {
					lastwasItalic=true;
				} else lastwasItalic=false;
				break;
			}
		}
		// Restores the caller's font, which style changes replaced during the loop.
		g.setFont(cf);
		return widthstring;
	}
	
	public int getHeight(Graphics g){
		Font f;
		// Before any Draw call, name is null, so the graphics' current font is used and its parts
		// are cached in the fields.
		if(name==null){
			f=g.getFont();
			name=f.getName();
			size=f.getSize();
			style = 0;  //plain
		} else {
			f=new Font(name, style, size);
		}
		FontMetrics fm=g.getFontMetrics(f);
		return (int)(leading*fm.getHeight());
	}

	/**
	 * Replaces every occurrence of f in s with r, rescanning from the start after each swap;
	 * "a<b>c<b>" with f "<b>" becomes "a"+r+"c"+r.
	 */
	public String strstrSwap(String s, String f, String r){
		int fl=f.length();
		String n=s;
		for(int i=n.indexOf(f); i >= 0; i=n.indexOf(f)){
			n=(n.substring(0,i)+r+n.substring(i+fl));
		}
		return n;
	}
}
