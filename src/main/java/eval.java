/*
 * Parses and evaluates a calculator expression by recursive descent. eval lowercases and screens
 * the text, preParse marks exponent e's as '@' and turns '**' into '^', and a StreamTokenizer
 * feeds one token of lookahead through get_token to level1 through level6, which apply precedence
 * and call unary and arith. Errors are recorded in the shared errorMsg field instead of being
 * thrown, and eval prefixes them and sets error at the end. Results are rendered by format from
 * the public formatting fields; round2sigfig changes fmt and precision for its own format calls
 * and restores them. The same object also provides erf and erfc through incomplete gamma routines,
 * and a least-squares polynomial fit solved by Gauss-Jordan elimination.
 */
import java.io.StreamTokenizer;

public class eval {

  /**
   * result is the formatted text of doubleResult and is filled in even when an error was found.
   */
  public String result;
  public double doubleResult;
  /**
   * Set at the end of eval when errorMsg is non-empty; gammp, gammq, gcf, gser and solve also set
   * it directly.
   */
  public boolean error;
  public String errorMsg;

  // values for sfFlag: direction of rounding in round2sigfig
  protected final static int ROUND = 0;
  protected final static int CEIL = 1;
  protected final static int FLOOR = 2;

  // formatting variables
  public int width = 6;
  /**
   * Digits after the point in fixed output and in an exponential mantissa; format replaces a
   * negative value with 6 and keeps that change in the field.
   */
  public int precision = 2;
  public int sfFlag = 0;
  /**
   * When true, sign inserts zeros between the sign and the digits up to width characters, and the
   * sign counts toward the width.
   */
  public boolean leading_zeroes = false;
  public boolean show_plus = false;
  public boolean show_space = false;
  public boolean left_align = true;
  /**
   * 'f' is fixed, 'e'/'E' exponential, and 'g'/'G' fixed when the decimal exponent lies in
   * -4..precision, else exponential; any other value makes format throw IllegalArgumentException.
   */
  public char fmt = 'g';
  // *** END formatting vars ***

  // *** BEGIN evaluation vars ***
  private java.lang.String token;
  /**
   * DELIMITER or NUMBER once get_token returns; STRING holds only while a word is being looked up.
   */
  private int MytokenType;
  private int delim_type;    // what kind of delimiter the token is

  /**
   * Rebuilt for each eval call over the preprocessed text; the parser reads it only through
   * get_token.
   */
  private java.io.StreamTokenizer st;

  // debugging switch
  final protected static boolean debug = false;

  // protected static ints for token types
  final protected static int tEOL = -1;
  /**
   * Each constant from tPLUS to tERFC equals the index of its text in delim, so isdelim can store
   * the matching index straight into delim_type; the two lists must stay in the same order.
   */
  final protected static int tPLUS = 0;
  final protected static int tMINUS = 1;
  final protected static int tMUL = 2;
  final protected static int tDIV = 3;
  final protected static int tMOD = 4;
  final protected static int tPOW = 5;
  final protected static int tLPAREN = 6;
  final protected static int tRPAREN = 7;
  final protected static int tSIN = 8;
  final protected static int tCOS = 9;
  final protected static int tTAN = 10;
  final protected static int tATAN = 11;
  final protected static int tLN = 12;
  final protected static int tEXP = 13;
  final protected static int tPI = 14;
  final protected static int tASIN = 15;
  final protected static int tACOS = 16;
  final protected static int tATAN2 = 17;
  final protected static int tSQRT = 18;
  final protected static int tSQR = 19;
  final protected static int tLOG10 = 20;
  final protected static int tLOG = 21;
  final protected static int tDEG = 22;
  final protected static int tEE = 23;
  final protected static int tERF = 24;
  final protected static int tERFC = 25;

  final protected static int NDELIM = 26; // number of delimiters isdelim() checks
  //
  final protected static int DELIMITER = 1;
  final protected static int NUMBER = 3;
  final protected static int STRING = 5;

  final protected static String delim[] = { "+", "-", "*", "/", "%", "^",
      "(", ")", "sin", "cos", "tan", "atan", "ln", "exp", "pi", "asin",
      "acos", "atan2", "sqrt", "sqr", "log10", "log", "deg", "e", "erf",
      "erfc" };
  // *** END evaluation vars ***

  // *** BEGIN eval methods ***
  public void eval(String s) {
    // Declared void, so this is an ordinary method and not a constructor; the outputs are reset so
    // an earlier call's error does not carry over.
    result = "";
    error = false;
    errorMsg = "";
    String e = s.toLowerCase();

    // Letters and symbols that no function name uses are rejected up front; '@' is among them, so
    // any '@' the tokenizer later sees was inserted by preParse.
    if (badChars(e)) {
      errorMsg = "Syntax error";
    } else if (!s.equals("")) {
      e = preParse(e);

      // Only the counts of '(' and ')' are compared; their order is checked by level6 during
      // parsing.
      if (parenBalanced(e)) {

        st = new java.io.StreamTokenizer(new java.io.StringReader(e));
        st.lowerCaseMode(true);

        st.slashSlashComments(false);
        st.slashStarComments(false);

        // '(' through '+' covers ( ) * +, and with % - / ^ @ these become single-character tokens;
        // making '-' ordinary keeps it out of number parsing so level5 treats it as unary minus,
        // and making '/' ordinary stops it starting a comment.
        st.ordinaryChars('(', '+');
        st.ordinaryChar('%');
        st.ordinaryChar('-');
        st.ordinaryChar('/');
        st.ordinaryChar('^');
        st.ordinaryChar('@');
        // Treats every character from '{' up to 255 as whitespace.
        st.whitespaceChars('{', 255);

        // Primes the one-token lookahead that each level method expects to find in token,
        // MytokenType and delim_type.
        get_token();

        doubleResult = level1();
        // The top level must stop on the end marker; input such as "2 3" leaves a number unread
        // and is reported as a syntax error.
        if (MytokenType != DELIMITER || delim_type != tEOL)
          errorMsg = "Syntax error"; // tokens left after the expression
        else if (Double.isNaN(doubleResult))
          errorMsg = "Result is not a number";

        // Formatted with the current fmt and precision even when errorMsg is already set.
        result = format(doubleResult);
      } else {
        errorMsg = "Unbalanced parentheses";
      }
    }
    // Parser routines only set errorMsg, so the prefix and the error flag are added once here.
    if (errorMsg.length() > 0) {
      errorMsg = "Error - " + errorMsg;
      error = true;
    }
  }

  // reads the next token and sets token, MytokenType and delim_type;
  // unknown words and characters set errorMsg and end the expression
  private void get_token() {

    // Cleared first so no type from the previous token survives; every branch below sets it again.
    MytokenType = 0;
    try {
      int tokenType = st.nextToken();
      switch (tokenType) {
      case StreamTokenizer.TT_EOF:
      // End of input becomes a tEOL delimiter, which ends every operator loop and is what eval
      // checks for after parsing.
      case StreamTokenizer.TT_EOL: // do nothing
        delim_type = tEOL;
        MytokenType = DELIMITER;
        token = " ";
        break;
      case StreamTokenizer.TT_NUMBER:
        // if we have a number
        MytokenType = NUMBER;
        // Kept as text and parsed back by primitive; a number such as 2e3 arrives here as 2, with
        // '@' and 3 as the next tokens.
        token = "" + st.nval;
        break;
      case StreamTokenizer.TT_WORD:
        // if we have a word
        MytokenType = STRING;
        token = st.sval;

        if (isdelim()) {
          MytokenType = DELIMITER;
        } else {
          // An unknown word records the error and poses as the end marker, so parsing unwinds
          // without reading further.
          errorMsg = "Undefined string \"" + token + "\"";
          MytokenType = DELIMITER;
          delim_type = tEOL;
          token = " ";
        }
        break;
      default:
        // ordinary character
        token = "" + (char) tokenType;

        // @ marks the exponent e of a number
        if (token.equals("@"))
          token = "e";

        if (isdelim()) {
          MytokenType = DELIMITER;
        } else {
          errorMsg = "Undefined string \"" + token + "\"";
          MytokenType = DELIMITER;
          delim_type = tEOL;
          token = " ";
        }
        break;
      }

    } catch (java.io.IOException e) {
      // A read failure is treated as end of input and sets no message.
      MytokenType = DELIMITER;
      token = " ";
      delim_type = tEOL;

    }

  }

  private boolean isdelim() {

    // Whole-token comparison, so "atan" and "atan2" or "log" and "log10" never match each other.
    for (int i = 0; i < NDELIM; ++i) {
      if (token.equals(delim[i])) {
        delim_type = i;
        return true;
      }
    }

    return false;
  }

  // ----- Lowest precedence -----
  private double level1() {
    // Entry point for a full expression; level6 calls it again for parenthesized subexpressions.
    return level2();
  }

  // ----- Addition and Subtraction -----
  private double level2() {
    double r, h;

    r = level3();

    // Loops so that sums associate left: 8-3-2 gives (8-3)-2 = 3. The operator is saved first
    // because get_token overwrites delim_type.
    while (MytokenType == DELIMITER && (delim_type == tPLUS || delim_type == tMINUS)) {
      int op = delim_type;
      get_token();
      h = level3();
      r = arith(op, r, h);
    }
    return r;
  }

  // -----  Multiplication, division and modulo -----
  private double level3() {
    double r, h;

    r = level4();

    // Same left-to-right loop: 7%3*2 gives (7%3)*2 = 2.
    while (MytokenType == DELIMITER && (delim_type == tMUL || delim_type == tDIV || delim_type == tMOD)) {
      int op = delim_type;
      get_token();
      h = level4();
      r = arith(op, r, h);
    }
    return r;
  }

  // ----- Powers -----
  private double level4() {
    double r, h;

    r = level5();

    // An if, not a loop, so one ^ or e is applied per level; in 2^3^2 the second ^ is left over
    // and eval reports a syntax error, while (2^3)^2 gives 64. Operands come from level5, so -2^2
    // gives (-2)^2 = 4 and 2^-1 gives 0.5.
    if (MytokenType == DELIMITER && delim_type == tPOW) {
      get_token();
      h = level5();
      r = arith(tPOW, r, h);

    } else if (MytokenType == DELIMITER && delim_type == tEE) {
      // 2e-3 arrives as 2, e, -, 3; level5 reads -3 and arith gives 2 * 10^-3 = 0.002.
      get_token();
      h = level5();
      r = arith(tEE, r, h);

    }
    return r;
  }

  // ----- Unary operators -----
  private double level5() {
    double r;
    int op = 0;
    // delim_type may be left over from an earlier token; if the current token is not a delimiter,
    // op stays 0, which is tPLUS, so unary returns the value unchanged.
    boolean isun = isunary(delim_type);

    if (MytokenType == DELIMITER && isun) {
      op = delim_type;
      get_token();
    }

    // A unary operator takes only one level6 operand: sin 2*3 is sin(2)*3 and sqrt 4+5 is 2+5 = 7.
    r = level6();

    if (isun)
      r = unary(op, r);

    return r;
  }

  // ----- Process parenthesis -----
  private double level6() {
    double r;

    // The contents restart at level1, and the matching ')' must then be the lookahead, which is
    // consumed.
    if (MytokenType == DELIMITER && delim_type == tLPAREN) {
      get_token(); // we've had the left paren

      r = level1(); // evaluate the enclosed expression
      if (delim_type != tRPAREN) { // missing right paren
        errorMsg = "Syntax error";
        return 0.0;
      }
      get_token();
    }

    else if (MytokenType == DELIMITER && delim_type == tPI) {
      // pi is consumed here because constnt does not advance the tokenizer.
      r = constnt(delim_type);
      get_token();
    } else
      r = primitive();
    return (r);
  }

  // ----- Was token a unary? -----
  private boolean isunary(int op) {

    // Binary-only operators, pi, the parentheses and tEOL are absent, so they never start a unary
    // application.
    int uns[] = { tPLUS, tMINUS, tSIN, tCOS, tTAN, tATAN, tLN, tEXP, 
        tASIN, tACOS, tATAN2, tSQRT, tSQR, tLOG10, tLOG, tDEG, tERF, tERFC };

    for (int i = 0; i < uns.length; i++)
      if (uns[i] == op)
        return true;

    return false;
  }

  // ----- Find value of token -----
  private double primitive() {
    // Any token that is not a number, such as the ')' of ")(", which passes parenBalanced, ends
    // here as a syntax error.
    switch (MytokenType) {
    case NUMBER:
      double r = Double.valueOf(token).doubleValue();
      get_token();
      return r;

    default:
      errorMsg = "Syntax error";
      return 0.0;
    }
  }

  // ----- Process a constant -----
  private double constnt(int o) {

    switch (o) {
    case tPI:
      return Math.PI;
    default:
      errorMsg = "Syntax error";
      return 0.0;
    }
  }

  // ----- Process a unary operator -----
  private double unary(int o, double r) {

    switch (o) {
    case tPLUS:
      return r;
    case tMINUS:
      return -r;
    case tSIN:
      return Math.sin(r);
    case tCOS:
      return Math.cos(r);
    case tTAN:
      return Math.tan(r);
    case tATAN:
      return Math.atan(r);
    case tASIN:
      return Math.asin(r);
    case tACOS:
      return Math.acos(r);
    case tATAN2:
      return Math.atan2(r, r - 1);

    case tDEG:
      // Radians to degrees: deg pi gives 180.
      return r * (180 / Math.PI);

    case tLN:
    // log is the same natural logarithm as ln; magnitudes below 1e-37 count as zero and give an
    // error instead of -Infinity.
    case tLOG:
      if (Math.abs(r) < 1.0e-37) {
        errorMsg = "ln(0) = -infinity";
        return 0.0;
      }
      return Math.log(r);
    case tLOG10:
      if (Math.abs(r) < 1.0e-37) {
        errorMsg = "log10(0) = -infinity";
        return 0.0;
      }
      // Change of base: log10 100 = ln 100 / ln 10 = 2.
      return Math.log(r) / Math.log(10);

    case tEXP:
      return Math.exp(r);
    case tSQRT:
      if (r < 0) {
        errorMsg = "Cannot take square root of a negative number";
        return 0.0;
      }
      return Math.sqrt(r);
    case tSQR:
      return r * r;

    case tERF:
      return erf(r);
    case tERFC:
      return erfc(r);

    default:
      errorMsg = "Syntax error";
      return 0.0;
    }
  }

  // ----- Perform an arithmetic operation -----
  private double arith(int o, double r, double h) {

    switch (o) {
    case tPLUS:
      r = r + h;
      break;
    case tMINUS:
      r = r - h;
      break;
    case tMUL:
      r = r * h;
      break;
    case tDIV:
      // Divisors below 1e-37 in magnitude count as zero.
      if (Math.abs(h) < 1.0e-37) {
        errorMsg = "Cannot divide by zero";
        return 0.0;
      }
      r = r / h;
      break;
    case tEE:
      r = r * Math.pow(10.0, h);
      break;
    case tPOW:
      r = Math.pow(r, h);
      break;
    case tMOD:
      if (Math.abs(h) < 1.0e-37) {
        errorMsg = "Cannot divide by zero";
        return 0.0;
      }
      // Both operands are truncated to long and compared with the originals, so 7.5%2 is an error;
      // the remainder takes the dividend's sign, so -7%3 gives -1.
      long t = (long) r;
      long s = (long) h;
      if (r - t != 0 || h - s != 0) {
        errorMsg = "% must be applied to integers";
        return 0.0;
      }
      r = t % s;
      break;
    default:
      errorMsg = "Syntax error";
      return 0.0;
    }
    return r;
  }

  // ---- Error functions via the incomplete gamma function -----
  public double erf(double x) {
    // erf(x) = P(0.5, x^2), with the sign of x put back since erf is odd.
    if (x == 0)
      return 0.0;
    if (x < 0)
      return -gammp(0.5, x * x);
    return gammp(0.5, x * x);

  }

  public double erfc(double x) {
    if (x == 0)
      return 1.0;
    // For negative x, erfc(x) = 1 + erf(|x|); for x^2 >= 1.5 the positive case takes Q straight
    // from the continued fraction without subtracting from 1.
    if (x < 0)
      return 1.0 + gammp(0.5, x * x);
    return gammq(0.5, x * x);
  }

  public double gammp(double a, double x) {
    if (x < 0.0 || a <= 0.0) {
      errorMsg = "Invalid arguments in routine gammp()";
      error = true;
      return 0.0;
    }
    // Series when x < a + 1, otherwise 1 minus the continued-fraction Q; erf(1) has a = 0.5 and x
    // = 1 < 1.5, so it uses the series.
    if (x < (a + 1.0))
      return gser(a, x);
    return 1.0 - gcf(a, x);
  }

  public double gammq(double a, double x) {
    if (x < 0.0 || a <= 0.0) {
      errorMsg = "Invalid arguments in routine gammq()";
      error = true;
      return 0.0;
    }
    // Mirror of gammp, returning the upper function Q = 1 - P.
    if (x < (a + 1.0))
      return 1.0 - gser(a, x);
    return gcf(a, x);
  }

  // continued fraction evaluation of the incomplete gamma function
  private double gcf(double a, double x) {
    double an;
    int ITMAX = 100;
    double EPS = 3.0e-7;
    double gold = 0;
    double g = 0, fac = 1, b1 = 1;
    double b0 = 0, a0 = 1, a1 = x, ana, anf, gln;

    // Runs numerator and denominator recurrences a1 and b1, rescaled by fac = 1/a1 each step so
    // they stay bounded; g = b1/a1 is the convergent, and once its relative change is below EPS
    // the scaled result is Q(a, x).
    gln = gammln(a);
    for (int n = 1; n <= ITMAX; n++) {
      an = n;
      ana = an - a;
      a0 = (a1 + a0 * ana) * fac;
      b0 = (b1 + b0 * ana) * fac;
      anf = an * fac;
      a1 = x * a0 + anf * a1;
      b1 = x * b0 + anf * b1;
      if (a1 != 0.0) {
        fac = 1.0 / a1;
        g = b1 * fac;
        if (Math.abs((g - gold) / g) < EPS)
          return Math.exp(-x + a * Math.log(x) - gln) * g;
        gold = g;
      }
    }
    // No convergence within ITMAX steps returns 0 and flags the error.
    errorMsg = "a too large, ITMAX too small in routine gcf()";
    error = true;
    return 0;
  }

  // series evaluation of the incomplete gamma function
  private double gser(double a, double x) {
    int ITMAX = 100;
    double EPS = 3.0e-7;
    double gln = gammln(a);
    double ap = a;
    double del, sum;

    // x = 0 gives P = 0; a negative x also records an error.
    if (x <= 0.0) {
      if (x < 0.0) {
        errorMsg = "x less than 0 in routine gser()";
        error = true;
      }
      return 0.0;
    }
    // Sums x^n / (a(a+1)...(a+n)), each term being the previous times x/(a+n); it stops when a
    // term falls below EPS relative to the sum, and the sum times exp(-x + a ln x - ln gamma(a))
    // is P(a, x).
    del = sum = 1.0 / a;
    for (int n = 1; n <= ITMAX; n++) {
      ap = ap + 1.0;
      del = del * x / ap;
      sum = sum + del;
      if (Math.abs(del) < Math.abs(sum) * EPS)
        return sum * Math.exp(-x + a * Math.log(x) - gln);
    }
    errorMsg = "a too large, ITMAX too small in routine gser()";
    error = true;
    return 0.0;
  }

  private double gammln(double xx) {
    /*
     * Returns the value ln[gamma(xx)] for xx > 0.
     */
    double cof[] = { 76.18009173, -86.50532033, 24.01409822, -1.231739516, 0.00120858003,
        -0.00000536382, };
    double stp = 2.50662827465;
    double half = 0.5;
    double one = 1.0;
    double fpf = 5.5;

    // With x = xx - 1: tmp = (x + 0.5) ln(x + 5.5) - (x + 5.5), ser = 1 plus cof[j]/(x + j + 1)
    // for j = 0..5, and the result adds ln(stp * ser).
    double x = xx - one;
    double tmp = x + fpf;
    tmp = (x + half) * Math.log(tmp) - tmp;
    double ser = one;
    for (int j = 0; j <= 5; j++) {
      x += one;
      ser += cof[j] / x;
    }
    return tmp + Math.log(stp * ser);
  }

  // check that parentheses open and close the same number of times
  private boolean parenBalanced(String s) {
    int ct = 0;
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) == '(')
        ct++;
      if (s.charAt(i) == ')')
        ct--;
    }
    if (ct != 0)
      return false;
    return true;
  }

  // check for characters that cannot appear in an expression
  private boolean badChars(String s) {
    String bad = "`~!@#$&_=bhjkmuvwyz{}|';:?,<>";
    for (int i = 0; i < bad.length(); i++)
      if (s.indexOf(bad.charAt(i)) >= 0)
        return true;
    return false;
  }

  // ----- mark exponent e's in numbers as @ and turn ** into ^ -----
  private String preParse(String s) {
    // Needs a non-empty string, which eval guarantees; the first and last characters are copied as
    // they are because an exponent e needs a neighbor on both sides.
    String t = "" + s.charAt(0);
    for (int i = 1; i < s.length() - 1; i++) {
      if (s.charAt(i) == 'e') {
        char a = s.charAt(i - 1);
        char b = s.charAt(i + 1);
        // "1.5e3" becomes "1.5@3" and "2e-3" becomes "2@-3", while the e of "exp" or a lone e
        // stays for the word tokenizer.
        if (Character.isDigit(a) && (Character.isDigit(b) || b == '-' || b == '+'))
          t += "@"; // e used in num
        else
          t += "e"; // e used in math
      } else
        t += s.charAt(i);
    }
    if (s.length() > 1)
      t += s.charAt(s.length() - 1);

    // "2**3" becomes "2^3".
    t = strstrSwap(t, "**", "^");

    return t;
  }

  // replace every occurrence of f in s by r
  public String strstrSwap(String s, String f, String r) {
    int fl = f.length();
    String n = s;
    // Searches again from the start after each replacement, so "***" becomes "^*".
    int i = n.indexOf(f);
    while (i >= 0) {
      n = n.substring(0, i) + r + n.substring(i + fl);
      i = n.indexOf(f);
    }
    return n;
  }

  // *** BEGIN formatting methods ***
  public String format(String s) {
    double x = Double.valueOf(s).doubleValue();
    return format(x);

  }

  public String format(double x) {
    // The reset is stored in the field and persists for later calls.
    if (precision < 0)
      precision = 6;

    int s = 1;
    // Formatters below always see x >= 0 and sign adds the sign back; -Infinity becomes "Infinity"
    // here and regains its "-" in sign.
    if (x < 0) {
      x = -x;
      s = -1;
    }

    String r;

    if (Double.isNaN(x) || Double.isInfinite(x)) {
      r = "" + x; // NaN or Infinity
    } else if (fmt == 'f') {
      r = fixed_format(x);
    } else if (fmt == 'e' || fmt == 'E' || fmt == 'g' || fmt == 'G') {
      r = exp_format(x);
    } else {
      throw new IllegalArgumentException();
    }
    return sign(s, r);
  }

  // exp_format should call fixed_format on condition!
  private String exp_format(double d) {
    String f = "";
    int e = 0;
    double dd = d;
    double factor = 1.0;

    // Brings dd into [1, 10) while counting the decimal exponent e; factor holds the inverse
    // scaling, so d * factor is the mantissa.
    if (dd != 0.0) {
      while (dd >= 10) {
        e++;
        dd /= 10.0;
        factor /= 10.0;
      }
      while (dd < 1) {
        e--;
        dd *= 10;
        factor *= 10.0;
      }

      // With precision 2, 12345 has e = 4, so its mantissa 1.2345 prints as "1.23" and the result
      // is "1.23e+4"; 123.4 has e = 2 and stays fixed as "123.40".
      if ((fmt == 'g' || fmt == 'G') && (e >= -4 && e <= precision)) {
        return fixed_format(d);
      }
      d *= factor;

      f += fixed_format(d);
      // The marker is 'e' for fmt 'e' or 'g' and 'E' otherwise, including fmt 'f' values passed on
      // by fixed_format; the exponent has no zero padding.
      if (fmt == 'e' || fmt == 'g')
        f += 'e';
      else
        f += 'E';

      String p = "";
      if (e >= 0) {
        f += '+';
        p += e;
      } else {
        f += '-';
        p += -e;
      }
      return f + p;
    } else {
      // Zero always prints as "0.0", whatever the precision.
      return "0.0";
    }
  }

  private String fixed_format(double d) {
    String f = "";
    // too large for a long, use exponential notation
    if (d > Long.MAX_VALUE) {
      // Values above Long.MAX_VALUE cannot pass through the long below, so they take exponential
      // form.
      return exp_format(d);
    }

    // Counts units of the last shown digit, rounding half up by adding .5 before truncating: 1.236
    // with precision 2 gives 124.1, so l = 124 and "1.24".
    long l = (long) (Math.pow(10, precision) * d + .5);
    f += l;
    if (precision == 0)
      return f;

    // Left-pads so a digit precedes the point: 0.05 gives l = 5, padded to "005", then "0.05".
    while (f.length() <= precision) {
      f = '0' + f;
    }
    f = f.substring(0, f.length() - precision) + '.'
        + f.substring(f.length() - precision, f.length());
    return f;
  }

  private String sign(int s, String r) {
    String p = "";

    if (s < 0) {
      p = "-";
    } else if (s > 0) {
      if (show_plus)
        p = "+";
      else {
        if (show_space) {
          p = " ";
        }
      }
    }

    // Padding happens only with leading_zeroes: width 6, "-" and "1.50" give "-01.50".
    int w = 0;
    if (leading_zeroes)
      w = width;

    return p + repeat('0', w - p.length() - r.length()) + r;
  }

  private static String repeat(char c, int n) {
    if (n <= 0)
      return "";
    StringBuffer s = new StringBuffer(n);
    for (int i = 0; i < n; i++)
      s.append(c);
    return s.toString();
  }

  public int sigfig(String nn) {

    String n = "";
    boolean ct_zeros = false;
    int ct = 0;

    if (nn.charAt(0) == '-' || nn.charAt(0) == '+') {
      n = nn.substring(1, nn.length());
    } else {
      n = nn;
    }

    // A value of zero makes every zero significant, so "0.00" counts 3; Double.valueOf throws
    // NumberFormatException on unparseable text.
    if (Double.valueOf(n).doubleValue() == 0.0)
      ct_zeros = true;

    // Zeros count only after a nonzero digit or a point; "120.0" gives 4, and "1.50e3" stops at
    // the e with 3.
    for (int i = 0; i < n.length(); i++) {
      char c = n.charAt(i);
      if (ct_zeros && c == '0') {
        ct++;
      } else if (c == '.') {
        ct_zeros = true;
      } else if (c >= '1' && c <= '9') {
        ct_zeros = true;
        ct++;
      } else if (c == 'e' || c == 'E')
        return ct;
    }

    return ct;
  }

  // round number n to significant figure sf
  // keeps fmt and precision; sfFlag picks the rounding direction
  public String round2sigfig(String n, int sf) {
    int eAt = -1;
    int dotAt = -1;
    // Decides between leaving n as it is, padding it with zeros, or cutting and rounding it,
    // according to whether it has as many, fewer or more figures than sf.
    int nsf = sigfig(n);

    String afterE = "";
    String nn = "";
    String tmp = "";

    // Saved because the steps below change them for format and must put them back before
    // returning.
    char cfmt = fmt;
    int cprecision = precision;

    if (nsf == sf) {
      nn = n;
    } else if (nsf < sf) { // ie n=2.5 sf=3 or 2. sf=3
      for (int i = 0; i < n.length(); i++) {
        if (n.charAt(i) == 'e' || n.charAt(i) == 'E')
          eAt = i;
        if (n.charAt(i) == '.')
          dotAt = i;
      }
      if (eAt > 0) {
        afterE = n.substring(eAt, n.length());
        nn = n.substring(0, eAt);
      } else {
        nn = n;
      }
      // "2" with sf = 3 becomes "2." then "2.00"; any exponent part is reattached after padding.
      if (dotAt < 0)
        nn += '.'; // make it pretty
      while (sigfig(nn) < sf) {
        nn += '0';
      }
      nn += afterE;
    } else {
      // exponential format of n with extra digits
      fmt = 'e';
      // sf + 2 decimals leave spare digits: "123456" with sf = 3 becomes "1.23456e+5", split into
      // "1.23456" and "e+5".
      precision = sf + 2;
      nn = format(Double.valueOf(n).doubleValue());

      // get format's exponent if present
      for (int i = 0; i < nn.length(); i++) {
        if (nn.charAt(i) == 'e' || nn.charAt(i) == 'E')
          eAt = i;
      }
      if (eAt > 0) {
        afterE = nn.substring(eAt, nn.length());
        nn = nn.substring(0, eAt);
      }

      // cut the mantissa down to sf significant figures
      int i = nn.length();
      tmp = nn;
      // On exit tmp is nn through index i, so nn.charAt(i + 1) is the first dropped character; for
      // "1.23456" and sf = 3, tmp = "1.23" and the dropped digit is '4'.
      while (i > 0 && sigfig(tmp) > sf) {
        tmp = nn.substring(0, i);
        i--;
      }
      // skip the dot to find the first dropped digit
      if (nn.charAt(i + 1) == '.')
        i++;
      // ROUND truncates when that digit is below 5, CEIL always rounds up and FLOOR always
      // truncates; "123456" with sf = 3 thus gives "1.23e+5".
      if ((nn.charAt(i + 1) < '5' && sfFlag != 1) || sfFlag == 2) {
        nn = tmp + afterE;
      } else { // round up the last kept digit
        // get number places after dot
        int p = 0;
        i = tmp.indexOf(".", 0);
        if (i > 0) {
          // Moves the point to the end so the kept digits form an integer, p recording how many
          // followed it: 127 with sf = 2 keeps "1.2", which becomes "12." with p = 1.
          tmp = tmp.substring(0, i) + tmp.substring(i + 1, tmp.length()) + '.';
          p = tmp.length() - i - 1;
        }
        double dd = Double.valueOf(tmp).doubleValue();
        int sign = 1;
        if (dd < 0) {
          sign = -1;
          dd = -dd;
        }
        // Adds one unit in the last kept place away from zero and restores the point: 12 becomes
        // 13, then "1.3", so 127 ends as "1.3e+2". Trailing zeros cut below are padded back by the
        // recursive call.
        tmp = sign * (((long) Math.floor(dd)) + 1) + "";
        if (p > 0) {
          tmp = tmp.substring(0, tmp.length() - p) + '.' + tmp.substring(tmp.length() - p);
        }
        // trim digits beyond sf
        if (tmp.length() > sf + 2)
          tmp = tmp.substring(0, sf + 2);

        while (tmp.charAt(tmp.length() - 1) == '0')
          tmp = tmp.substring(0, tmp.length() - 1);

        nn = round2sigfig(tmp + afterE, sf);
      }
    } // clean up 2.e3 or 2.e+3
    // Tidies the exponent: "2.e3" becomes "2e3" and "1.5e+0" becomes "1.5".
    nn = nn.toLowerCase();
    int i = nn.indexOf(".e", 0);
    if (i > 0) {
      nn = nn.substring(0, i) + nn.substring(i + 1, nn.length());
    }
    i = nn.indexOf("e+0", 0);
    if (i > 0) {
      nn = nn.substring(0, i) + nn.substring(i + 3, nn.length());
    }
    // drop the sign of a zero result
    if (nn.charAt(0) == '-') {
      // A zero result loses its sign, so "-0.00" becomes "0.00".
      if (Double.valueOf(nn).doubleValue() == 0.0) {
        nn = nn.substring(1, nn.length());
      }
    }

    if (nn.charAt(0) == '+') {
      if (Double.valueOf(nn).doubleValue() == 0.0) {
        nn = nn.substring(1, nn.length());
      }
    }

    // use fixed format where the exponent is small
    eAt = -1;
    precision = sf;
    for (i = 0; i < nn.length(); i++) {
      if (nn.charAt(i) == 'e')
        eAt = i;
    }

    if (eAt >= 0) {
      afterE = nn.substring(eAt + 1); // exponent alone
      fmt = 'f';
      // Exponents smaller in magnitude than sf - 1 switch to fixed form: "1.23e+1" with sf = 3
      // formats as "12.300", is cut to five characters "12.30", then trimmed to "12.3"; a trailing
      // point gets a 0 back.
      if (Math.abs(Double.valueOf(afterE).doubleValue()) < sf - 1) {
        nn = format(Double.valueOf(nn).doubleValue());
        // trim
        if (nn.length() > sf + 2)
          nn = nn.substring(0, sf + 2);
        // trim
        while (nn.charAt(nn.length() - 1) == '0') {
          nn = nn.substring(0, nn.length() - 1);
        }
        if (nn.charAt(nn.length() - 1) == '.') {
          nn += "0";
        }
      }
    }
    // restore caller's formatting
    fmt = cfmt;
    // Restored on every path, including after recursion, because format reads these fields.
    precision = cprecision;

    return nn;
  }

  // *** BEGIN polyFit routines ***

  // least squares fit of a polynomial with order coefficients
  // to rows points (x, y)
  double[] do_polyfit(double x[], double y[], int rows, int order) {
    // basis[i + j*order] holds x[j]^i, each power built from the one before; alpha uses col +
    // row*order.
    double basis[] = new double[order * rows];
    double alpha[] = new double[order * order];
    double alpha2[] = new double[order * order];
    double beta[] = new double[order];

    error = false;

    // create the basis
    for (int i = 0; i < order; i++) {
      for (int j = 0; j < rows; j++) {
        int k = i + j * order;
        if (i == 0)
          basis[k] = 1;
        else
          basis[k] = x[j] * basis[k - 1];
      }
    }

    // create the Matrix
    // vec(i)T*vec(j)
    for (int i = 0; i < order; i++) {
      // Entry (i, j) is the sum over points of x^i * x^j; the matrix is symmetric, so only j <= i
      // is computed and mirrored.
      for (int j = 0; j <= i; j++) {
        double sum = 0.0;
        for (int k = 0; k < rows; k++) {
          int ik = i + k * order;
          int jk = j + k * order;
          sum += basis[ik] * basis[jk];
        }
        int ij = i + j * order;
        alpha2[ij] = sum;
        if (i != j) {
          ij = j + i * order;
          alpha2[ij] = sum;
        }
      }
    }
    // right hand side beta Y*vec(j)
    for (int j = 0; j < order; j++) {
      // Points (0,1) and (1,3) with order 2 give alpha = [[2,1],[1,1]] and beta = [4,3], which
      // solve turns into [1,2], i.e. y = 1 + 2x.
      double sum = 0.0;
      for (int k = 0; k < rows; k++) {
        int k3 = j + k * order;
        sum += y[k] * basis[k3];
      }
      beta[j] = sum;
    }

    // inplace so copy alpha2 to alpha
    for (int j = 0; j < order * order; j++)
      alpha[j] = alpha2[j];

    // solve works in place on alpha and beta; on failure beta is returned as left partly reduced,
    // with error and errorMsg set, so callers must check error.
    if (!solve(alpha, beta, order)) {
      // singular matrix; solve has set errorMsg
    }
    return beta; // coeffs where first coeff is beta0
  }

  // Gauss-Jordan elimination with partial pivoting; solution ends up in b
  boolean solve(double a[], double[] b, int n) {
    // For each column i, takes the row at or below i with the largest magnitude, swaps it up,
    // scales it so the pivot is 1, then clears column i from every other row; after n passes b
    // holds the solution.
    for (int i = 0; i < n; i++) { // find largest pivot row starting with row i
      double mag = 0;
      int pivot = -1;
      for (int j = i; j < n; j++) {
        double mag2 = Math.abs(a[i + j * n]);
        if (mag2 > mag) {
          mag = mag2;
          pivot = j;
        }
      } // catch errors
      // All-zero candidates leave pivot at -1, since only a strictly larger magnitude updates it.
      if (pivot == -1 || mag == 0) {
        errorMsg = "PloyFit singular matrix";
        error = true;
        return false;
      }
      // swap rows
      if (pivot != i) {
        // Columns before i are already zero in both rows, so swapping from column i on suffices.
        for (int j = i; j < n; j++) {
          double temp = a[j + i * n];
          a[j + i * n] = a[j + pivot * n];
          a[j + pivot * n] = temp;
        }
        double temp = b[i];
        b[i] = b[pivot];
        b[pivot] = temp;
      }
      // Read first because the scaling loop overwrites a[i][i].
      mag = a[i + i * n]; // mag is old me[i][i]
      for (int j = i; j < n; j++) // change me[i][j] for j=i to n-1
        a[j + i * n] /= mag; // will turn [i][i] into 1
      b[i] /= mag;
      for (int row = 0; row < n; row++) { // for every row but this one,
        if (row != i) { // subtract ME[j][i] * me[i] from me[j]
          // Read before the inner loop, which zeroes this entry.
          double mag2 = a[i + row * n]; // turns ME[j][i] into zero for j=i to n-1
          for (int j = i; j < n; j++)
            a[j + row * n] -= mag2 * a[j + i * n]; // subtract me[row][j] -= mag * me[i][j]
          b[row] -= mag2 * b[i];
        }
      }
    }

    return true;
  }
  // *** END polyFit routines ***

} // end public class eval
